/*
 * Robolectric tests for the main menu activity. Its buttons refuse to open screens until the
 * collection is validated, and after that each one starts its own activity. Going back asks for
 * confirmation, a pending sync setting sends the user to the preferences, closing writes the
 * payment backup files, and the log screen lists the stored payments. Each test builds the
 * activity through Robolectric.buildActivity and seeds data through the Dados helpers, and
 * pagamentos() supplies one normal and one extra payment for client 1.
 */
package br.com.valbedex.siscob;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.valbedex.siscob.bean.BeanBaixas;
import br.com.valbedex.siscob.bean.BeanBaixasAvulsas;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Seeds client 1 (ANA) with a normal payment of 50 for reference 2026-12-10 and an extra
	 * payment of 100 with quantity "2"; the backup and log tests read these exact values back.
	 */
	private static void pagamentos() {
		clientes(cliente(1, "C1", "ANA", "10", "RECIFE", "BOA VISTA"));
		banco().MultipleInserBaixas(Arrays.asList(new BeanBaixas("17/12/2026", "10:00:00", 50f, "1", "2026-12-10", 0)));
		banco().MultipleInserBaixasAvulsas(Arrays.asList(new BeanBaixasAvulsas("17/12/2026", "11:00:00", 100f, "1", "2", 0)));
	}

	@Test
	public void botoesAbremAsTelasComACobrancaValidada() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.buttonReceber).performClick();
		assertEquals("Valide a Cobrança !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Before validation the receive button only shows the warning dialog and starts no
		// activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		// Cable sync is switched on before validation runs through ActivityImpressoTest's helpers
		// answering "Sim"; after that every button must start its screen.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("CheckBoxSincronismoCabo", true).commit();
		ActivityImpressoTest.validar(ActivityImpressoTest.abrir("Sim"));

		int[] botoes = { R.id.buttonClientes, R.id.buttonReceber, R.id.buttonLog, R.id.buttonEnvios,
				R.id.buttonImpresso, R.id.buttonCartao, R.id.buttonRota };
		Class<?>[] telas = { ActivityCliente.class, ActivityClientesReceber.class, LogActivity.class,
				ActivityPreferencias.class, ActivityImpresso.class, ActivityCartao.class, ActivityRotas.class };
		// botoes and telas are parallel arrays, so button i must start telas[i], and adding a
		// button means adding its class at the same index; getNextStartedActivity consumes each
		// intent, so each pass sees only its own click.
		for (int i = 0; i < botoes.length; i++) {
			main.findViewById(botoes[i]).performClick();
			assertEquals(telas[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void voltarSoSaiComSim() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Answering No and draining the main looper must leave the activity running; only the
		// positive button below finishes it.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void sincronismoPendenteAbreAsConfiguracoes() {
		// Setting SYNC_COB to '1' before creation makes startup show the sync toast and start
		// PreferenceActivity instead of staying on the menu.
		banco().SQLPadrao("UPDATE CONFIGURACOES SET SYNC_COB = '1'");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Você precisa Sincronizar"));
		assertEquals(PreferenceActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		PreferenceActivity pref = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
		assertEquals("Versão 1.0", pref.getPreferenceManager().findPreference("VersaoSistema").getTitle().toString());
		// This only checks that the MAC preference title contains a colon.
		assertTrue(pref.getPreferenceManager().findPreference("PreferenceMacAdress").getTitle().toString().contains(":"));
	}

	@Test
	public void aoFecharGravaOBackupDosPagamentos() throws Exception {
		pagamentos();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Pausing, stopping and destroying runs the close path, which writes the Baixas and
		// Avulsas XML files under Protec on external storage; each assertion prints the file
		// content when it fails.
		c.pause().stop().destroy();
		File pasta = new File(Environment.getExternalStorageDirectory(), "Protec");
		String baixas = new String(Files.readAllBytes(new File(pasta, "Baixas").toPath()), "UTF-8");
		String avulsas = new String(Files.readAllBytes(new File(pasta, "Avulsas").toPath()), "UTF-8");
		assertTrue(baixas, baixas.contains("<Baixa") && baixas.contains("REFERENCIA=\"2026-12-10\""));
		assertTrue(avulsas, avulsas.contains("<Avulsa") && avulsas.contains("QNT_BAIXADA=\"2\""));
	}

	@Test
	public void logMostraOsPagamentosDoAparelho() {
		pagamentos();
		LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
		ListView lista = (ListView) log.findViewById(R.id.listViewLog);
		assertEquals(2, lista.getAdapter().getCount());
		// The first row joins date, time, type, client name and the value with two decimals.
		assertEquals("17/12/2026 10:00:00 - Normal\nANA\nValor: 50.00", lista.getAdapter().getItem(0));
		// With the stored defaults the extra payment shows 200.00, which matches its value of 100
		// times quantity 2. After SALDO is set to 1, a freshly built LogActivity shows 100.00, so
		// the setting is read each time the screen is built.
		assertTrue(((String) lista.getAdapter().getItem(1)).contains("Avulsa\nANA\nValor: 200.00"));
		banco().SQLPadrao("UPDATE CONFIGURACOES SET SALDO = 1");
		log = Robolectric.buildActivity(LogActivity.class).setup().get();
		lista = (ListView) log.findViewById(R.id.listViewLog);
		assertTrue(((String) lista.getAdapter().getItem(1)).contains("Avulsa\nANA\nValor: 100.00"));
	}
}
