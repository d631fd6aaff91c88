/*
 * Robolectric tests of the ActivityImpresso report screen, driven the way a user would drive it,
 * checking its text views, menus, toasts, database flags and the bytes sent to a shadow Bluetooth
 * printer. Every test opens the screen through abrir, which answers the opening "only view?"
 * question; "Não" also starts printer selection, which conectar completes. pagamentos seeds one
 * shared set of normal payments, extra payments and card requests, dated partly today and partly
 * in past months, so the same rows give different totals as the filters and date range change.
 */
package br.com.valbedex.siscob;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.valbedex.siscob.bean.BeanBaixas;
import br.com.valbedex.siscob.bean.BeanBaixasAvulsas;
import br.com.valbedex.siscob.bean.BeanContas_Receber;
import br.com.valbedex.siscob.bean.BeanDependentes;
import br.com.valbedex.siscob.bluetoothprinter.DeviceListActivity;
import br.com.valbedex.siscob.db.GerenciaConexao;
import server.ServidorEscritorio;
import welteza.UtilsDate;

@RunWith(RobolectricTestRunner.class)
public class ActivityImpressoTest {

	/**
	 * A fresh folder per test, handed to the office server as its uploads directory in the
	 * validation test.
	 */
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();
	/**
	 * Fixed once per instance, so every row and every expected string built from it agree on the
	 * same day.
	 */
	private final String hoje = UtilsDate.getDate();

	/**
	 * The expected totals come from these rows: normal payments 50 + 40 + 30 = 120 over 3 parcels,
	 * and extra payments 40×2 + 50×1 = 130 over 2 + 1 = 3 parcels, matching the "A 2 80.00" line
	 * the daily closing prints.
	 */
	private void pagamentos() {
		clientes(cliente(1, "C1", "ANA", "10", "RECIFE", "BOA VISTA"), cliente(2, "C2", "BETO", "5", "OLINDA", "CARMO"));
		GerenciaConexao g = banco();
		// The paid day is dd/MM/yyyy and the reference is yyyy-MM-dd; the receipts printout shows
		// the reference reformatted, e.g. "2024-11-10" as "REFERENCIA: 10/11/2024".
		g.MultipleInserBaixas(Arrays.asList(new BeanBaixas(hoje, "10:00:00", 50f, "1", "2026-12-10", 0),
				new BeanBaixas("05/11/2025", "09:00:00", 40f, "2", "2025-11-05", 0),
				new BeanBaixas("20/11/2024", "09:00:00", 30f, "1", "2024-11-10", 0)));
		g.MultipleInserBaixasAvulsas(Arrays.asList(new BeanBaixasAvulsas(hoje, "11:00:00", 40f, "2", "2", 0),
				new BeanBaixasAvulsas("03/12/2025", "08:00:00", 50f, "1", "1", 0)));
		// Two dependents per client; only 11, 20 and 21 get a card request below, so 10 never
		// appears in card output.
		dependentes(new BeanDependentes(1, 10, "ANA", "1", ""), new BeanDependentes(1, 11, "LUIS", "2", ""),
				new BeanDependentes(2, 20, "BETO", "1", ""), new BeanDependentes(2, 21, "JOAO", "2", ""));
		// Today's date goes in as a bind argument because it is only known at run time; the other
		// two requests use fixed dates in November 2025 and July 2023.
		g.SQLPadrao("UPDATE DEPENDENTES SET PEDIDO_CARTAO = 1, PEDIDO_CARTAO_DATA = ? WHERE DTE_ID = 11", new Object[] { hoje + " 10:00:00" });
		g.SQLPadrao("UPDATE DEPENDENTES SET PEDIDO_CARTAO = 1, PEDIDO_CARTAO_DATA = '20/11/2025 09:00:00' WHERE DTE_ID = 20");
		g.SQLPadrao("UPDATE DEPENDENTES SET PEDIDO_CARTAO = 1, PEDIDO_CARTAO_DATA = '15/07/2023 09:00:00' WHERE DTE_ID = 21");
	}

	/** MainActivity.OnClickImpresso, then the answer to "Deseja somente visualizar as informações ?". */
	static ActivityImpresso abrir(String resposta) {
		// setup runs create, start and resume, during which the screen shows its question, read
		// next as the latest alert dialog.
		ActivityImpresso tela = Robolectric.buildActivity(ActivityImpresso.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityImpresso.class)).setup().get();
		AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja somente visualizar as informações ?", shadowOf(pergunta).getMessage().toString());
		// "Sim" maps to the positive button and anything else to the negative; the next assertion
		// guards that mapping by checking that the button label equals the answer.
		int botao = resposta.equals("Sim") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE;
		assertEquals(resposta, pergunta.getButton(botao).getText().toString());
		pergunta.getButton(botao).performClick();
		// Runs the work the click posted to the main looper before the caller inspects the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return tela;
	}

	/**
	 * A new RoboMenu filled through onCreatePanelMenu, so each call reflects which items the
	 * screen offers in its current mode.
	 */
	private static RoboMenu menu(ActivityImpresso tela) {
		RoboMenu menu = new RoboMenu(tela);
		tela.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	/**
	 * Reads the six summary views in fixed order, each followed by "|", giving strings like
	 * "Parcelas: 3|Total R$: 120.00|...|Qnt: 3|".
	 */
	private static String totais(ActivityImpresso tela) {
		int[] ids = { R.id.textViewParcelasNormais, R.id.textViewValorParcelasNormais, R.id.textViewParcelasAvulsas,
				R.id.textViewTotalParcelasAvulsas, R.id.textViewTotalGeral, R.id.textViewQntCartao };
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(((TextView) tela.findViewById(id)).getText()).append("|");
		}
		return sb.toString();
	}

	@Test
	public void perguntaSeSoVisualizaOuTambemImprime() {
		// Bluetooth is enabled with a paired printer before the screen opens, so the "Não" path
		// has a device to offer.
		impressora();
		ActivityImpresso tela = abrir("Sim");
		// View-only mode starts no printer selection, and its menu has the search item but no
		// print item.
		assertNull(shadowOf(tela).getNextStartedActivityForResult());
		assertNotNull(menu(tela).findItem(R.id.setarPesquisa));
		assertNull(menu(tela).findItem(R.id.imprimirRelatorio));

		tela = abrir("Não");
		assertEquals(DeviceListActivity.class.getName(),
				shadowOf(tela).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertNotNull(menu(tela).findItem(R.id.imprimirRelatorio));
	}

	@Test
	public void totaisRecebidosEAReceber() {
		pagamentos();
		// Two open installments of 150 and 300, the 450 receivable used in the final check.
		parcelas(new BeanContas_Receber(100, 1, "M", "2026-12-10", 1, 150f, 7, "A"),
				new BeanContas_Receber(101, 2, "M", "2026-12-05", 1, 300f, 7, "A"));
		banco().SQLPadrao("UPDATE CLIENTES SET CLI_SALDO = 15 WHERE CLI_ID = 2");
		ActivityImpresso tela = abrir("Sim");
		// Ticks the received filter; setarPesquisa then recomputes the summary views.
		tela.findViewById(R.id.checkBoxRecebido).performClick();
		shadowOf(tela).clickMenuItem(R.id.setarPesquisa);
		// Qnt counts all three card requests here, and again in the date range test.
		assertEquals("Parcelas: 3|Total R$: 120.00|Parcelas: 3|Total R$: 130.00|Total R$: 250.00|Qnt: 3|", totais(tela));

		// modo saldo: VALOR_PAGO das avulsas ja e o total pago
		banco().SQLPadrao("UPDATE CONFIGURACOES SET SALDO = 1");
		// The total drops from 250 to 120 + 40 + 50 = 210, because the extra payments are no
		// longer multiplied by their quantity.
		shadowOf(tela).clickMenuItem(R.id.setarPesquisa);
		assertEquals("Total R$: 210.00", ((TextView) tela.findViewById(R.id.textViewTotalGeral)).getText().toString());
		// With receivable ticked as well, the total combines both filters with client 2's
		// CLI_SALDO of 15 set earlier.
		tela.findViewById(R.id.checkBoxAReceber).performClick();
		shadowOf(tela).clickMenuItem(R.id.setarPesquisa);
		// 450 a receber - 210 recebidos + 15 de saldo
		assertEquals("Total R$: 255.00", ((TextView) tela.findViewById(R.id.textViewTotalGeral)).getText().toString());
	}

	@Test
	public void totaisEntreDuasDatasDeixamDeForaOsOutrosDias() {
		pagamentos();
		ActivityImpresso tela = abrir("Sim");
		tela.findViewById(R.id.checkBoxRecebido).performClick();
		EditText inicial = (EditText) tela.findViewById(R.id.editTextDataInicial);
		// The field masks typed digits into dd/MM/yyyy, as the next assertion checks.
		inicial.setText("01112025");
		((EditText) tela.findViewById(R.id.editTextDataFinal)).setText("03122025");
		assertEquals("01/11/2025", inicial.getText().toString());
		shadowOf(tela).clickMenuItem(R.id.setarPesquisa);
		// Only the November 2025 normal payment (40) and the 03/12/2025 extra payment (50×1) fall
		// between the two dates, giving 90, while the card count stays at 3.
		assertEquals("Parcelas: 1|Total R$: 40.00|Parcelas: 1|Total R$: 50.00|Total R$: 90.00|Qnt: 3|", totais(tela));
	}

	@Test
	public void validaACobrancaPeloCaboOuPeloEscritorio() throws Exception {
		ActivityImpresso tela = abrir("Sim");
		// With the cable sync preference on, validation completes without any server and sets
		// COBRANCA_VALIDADA to 1.
		PreferenceManager.getDefaultSharedPreferences(tela).edit().putBoolean("CheckBoxSincronismoCabo", true).commit();
		validar(tela);
		assertEquals("Cobrança Validada com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals("1", valor("SELECT COBRANCA_VALIDADA FROM CONFIGURACOES"));

		// Resets the flag and the toast so that the second pass proves the server path sets them
		// again.
		banco().SQLPadrao("UPDATE CONFIGURACOES SET COBRANCA_VALIDADA = 0");
		ShadowToast.reset();
		PreferenceManager.getDefaultSharedPreferences(tela).edit().putBoolean("CheckBoxSincronismoCabo", false).commit();
		// Starts the local server and points the connection preferences at it; stopping it in
		// finally frees it even when validating or waiting throws.
		ServidorEscritorio servidor = servidor(pasta.getRoot());
		try {
			validar(tela);
			// Waits for the background task's progress dialog to close before the toast is
			// checked.
			esperar();
		} finally {
			servidor.parar();
		}
		assertEquals("Cobrança Validada com sucesso!", ShadowToast.getTextOfLatestToast());
		assertEquals("1", valor("SELECT COBRANCA_VALIDADA FROM CONFIGURACOES"));
	}

	/**
	 * Picks the validate menu item, confirms the dialog and runs the main looper; both validation
	 * passes share it.
	 */
	static void validar(ActivityImpresso tela) {
		shadowOf(tela).clickMenuItem(R.id.SetarBateuCobranca);
		AlertDialog confirma = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja realmente Validar a Cobrança ?", shadowOf(confirma).getMessage().toString());
		confirma.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void imprimeResumoFechamentoRecebimentosECartoes() throws Exception {
		pagamentos();
		impressora();
		ActivityImpresso tela = abrir("Não");
		// Picks the paired printer in the device list and waits for the socket to connect, so the
		// print items below have a connection.
		conectar(tela);
		tela.findViewById(R.id.checkBoxRecebido).performClick();
		shadowOf(tela).clickMenuItem(R.id.setarPesquisa);

		// impresso reads each print back from the socket until the printer's ending bytes arrive,
		// consuming it, so the prints must be read one at a time in this order.
		shadowOf(tela).clickMenuItem(R.id.imprimirRelatorio);
		String resumo = impresso();
		assertTrue(resumo, resumo.startsWith("Relatorio Recebido\n"));
		assertTrue(resumo, resumo.contains("Parc. Normais ---- 120.00\nQtd. Parcelas ---- 3\n"));
		assertTrue(resumo, resumo.contains("Parc. Avulsas ---- 130.00\nQtd. Parcelas ---- 3\n"));
		assertTrue(resumo, resumo.contains("Quant Cartao  ---- 3\n"));
		assertTrue(resumo, resumo.contains("Total Geral R$ ---- 250.00\n"));

		// The daily closing lists only today's rows: C1's normal payment of 50 and C2's extra
		// payment of 2 parcels at 80, so 1 + 2 = 3 parcels and 50 + 80 = 130.
		shadowOf(tela).clickMenuItem(R.id.imprimirRelatorioPorDia);
		String fechamento = impresso();
		assertTrue(fechamento, fechamento.startsWith("Fechamento do Dia\n"));
		assertTrue(fechamento, fechamento.contains("\n" + hoje + "\nC1          N    1     50.00\n\n-"));
		assertTrue(fechamento, fechamento.contains("[AVULSAS]-----------\n\n" + hoje + "\nC2          A    2     80.00\n-"));
		assertTrue(fechamento, fechamento.contains("Quant. Parc....: ---- 3\nTotal Geral R$.: ---- 130.00\n"));

		// Receipts list every payment whatever its date: 3 normal plus 2 extra give 5 "NOME: "
		// entries.
		shadowOf(tela).clickMenuItem(R.id.setarRecebimentos);
		String recebimentos = impresso();
		assertEquals(recebimentos, 5, recebimentos.split("NOME: ").length - 1);
		assertTrue(recebimentos, recebimentos.contains("NOME: ANA\nCONTRATO: C1\nREFERENCIA: 10/11/2024\nDIA:20/11/2024 VALOR PAGO: 30.0\n"));
		assertTrue(recebimentos, recebimentos.contains("NOME: BETO\nCONTRATO: C2\nDIA:" + hoje + " VALOR PAGO: 40.0\nQUANTIDADE BAIXADA: 2\n"));

		// With no dates typed, only LUIS's request dated today is printed, under C1 as Dependente.
		shadowOf(tela).clickMenuItem(R.id.setarcartoes);
		assertEquals("\nPedidos de Cartoes\n----------------------\nC1 Dependente\nLUIS\n" + hoje + " 10:00:00\n\n\n\n", impresso());

		((EditText) tela.findViewById(R.id.editTextDataInicial)).setText("01112025");
		((EditText) tela.findViewById(R.id.editTextDataFinal)).setText("30112025");
		// With November 2025 as the range, only BETO's request is printed, as Titular of C2; the
		// July 2023 request falls in neither range.
		shadowOf(tela).clickMenuItem(R.id.setarcartoes);
		assertEquals("\nPedidos de Cartoes\n----------------------\nC2 Titular\nBETO\n20/11/2025 09:00:00\n\n\n\n", impresso());

		// data incompleta no fechamento: so o aviso, a tela segue aberta
		((EditText) tela.findViewById(R.id.editTextDataInicial)).setText("0111");
		shadowOf(tela).clickMenuItem(R.id.imprimirRelatorioPorDia);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.lang.ArrayIndexOutOfBoundsException"));
		assertFalse(tela.isFinishing());
	}
}
