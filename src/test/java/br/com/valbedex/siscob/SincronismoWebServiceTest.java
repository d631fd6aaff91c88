/*
 * Robolectric tests for the sync screen and its preferences, run against a local
 * ServidorEscritorio rooted in a temporary folder that is created before each test and stopped
 * after it. A test opens SincronismoWebService through abrir(), presses buttons through
 * sincronizar(), which confirms the dialog and waits, and then checks the local database with
 * valor(). When cable sync is on, the tests also import the same server answers as text files
 * under Protec/sinc. Other tests upload the Baixas backup, mark paid items, delete the collection
 * behind a password, and check that leaving requires clients, dependents and collection to be
 * synced.
 */
package br.com.valbedex.siscob;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.EditText;

import server.ServidorEscritorio;
import welteza.SaveFileSDCard;

@RunWith(RobolectricTestRunner.class)
public class SincronismoWebServiceTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();
	private ServidorEscritorio servidor;
	private SharedPreferences pref;

	@Before
	public void iniciar() throws Exception {
		// The server takes the temporary folder as its root, so uploaded files such as JOAO_Baixas
		// land there and are read back in the upload test.
		servidor = servidor(pasta.getRoot());
		// pref is the application's default preferences, the same store the activities read, so
		// edits made here before abrir() decide how the screen starts.
		pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@After
	public void parar() {
		servidor.parar();
	}

	private SincronismoWebService abrir() throws Exception {
		// Builds the activity with an explicit intent and waits for the validation it starts on
		// opening, so the CONFIGURACOES row is settled before a test reads it.
		SincronismoWebService a = Robolectric.buildActivity(SincronismoWebService.class,
				new Intent(RuntimeEnvironment.getApplication(), SincronismoWebService.class)).setup().get();
		esperar();
		return a;
	}

	/** Presses the button and answers "Sim" to "Deseja realmente Sincronizar ?". */
	private void sincronizar(SincronismoWebService a, int botao) throws Exception {
		// esperar() lets the background work started by the positive button finish before the
		// caller asserts anything.
		a.findViewById(botao).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		esperar();
	}

	private String buscar(String busca) throws Exception {
		// Fetches a raw server answer over HTTP with the configured port, credentials and MAC,
		// reading the whole stream as one string through the \A delimiter; the cable tests write
		// these answers to files so both paths parse the same content.
		return new Scanner(new URL("http://127.0.0.1:" + pref.getString("PortaWebService", "")
				+ "/webServiceProtecI.php?busca=" + busca + "&cob=JOAO&senha=joao123&mac=02:00:00:00:00:00")
				.openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void preferenciasSalvamVoltamEAbremOSincronismo() {
		// Clearing first makes the screen start with empty fields, so the saved values come only
		// from what is typed here.
		pref.edit().clear().commit();
		ActivityPreferencias a = Robolectric.buildActivity(ActivityPreferencias.class).setup().get();
		((EditText) a.findViewById(R.id.PortaWebService)).setText("8080");
		((EditText) a.findViewById(R.id.CobUsuario)).setText("joao");
		((EditText) a.findViewById(R.id.CobSenha)).setText("joao123");
		((EditText) a.findViewById(R.id.NomeCobrador)).setText("JOAO SILVA");
		a.findViewById(R.id.CheckBoxRemoverPagos).performClick();
		shadowOf(a).clickMenuItem(R.id.preferenciaSalvar);
		assertEquals("Configuração salva com sucesso!", ShadowToast.getTextOfLatestToast());
		// The user name typed as "joao" is stored upper-cased as JOAO, while the collector name is
		// kept as typed.
		assertEquals("JOAO|JOAO SILVA|true", pref.getString("CobUsuario", "") + "|"
				+ pref.getString("NomeCobrador", "") + "|" + pref.getBoolean("CheckBoxRemoverPagos", false));

		// A second instance proves the values are loaded back from preferences and not kept in the
		// first screen's views.
		a = Robolectric.buildActivity(ActivityPreferencias.class).setup().get();
		assertEquals("8080", ((EditText) a.findViewById(R.id.PortaWebService)).getText().toString());
		assertTrue(((android.widget.CheckBox) a.findViewById(R.id.CheckBoxRemoverPagos)).isChecked());
		shadowOf(a).clickMenuItem(R.id.preferenciaSincronizar);
		// Sync is refused while the local IP field is empty, so no activity starts; once the field
		// is filled, the sync screen is launched.
		assertEquals("IP Local não preenchido!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		((EditText) a.findViewById(R.id.IPWebService)).setText("127.0.0.1");
		shadowOf(a).clickMenuItem(R.id.preferenciaSincronizar);
		assertEquals(SincronismoWebService.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aberturaValidaOCobrador() throws Exception {
		abrir();
		// After a successful validation the row holds the server's user and password, with
		// SEQUENCIAL, SALDO and VALIDADO at 1 and FUN_BLOQUEADO and SYNC_COB at 0.
		assertEquals("JOAO|joao123|1|1|0|1|0", valor("SELECT USER||'|'||PASSWORD||'|'||SEQUENCIAL||'|'||SALDO||'|'"
				+ "||FUN_BLOQUEADO||'|'||VALIDADO||'|'||SYNC_COB FROM CONFIGURACOES"));
	}

	@Test
	public void cobradorRecusadoNaoValida() throws Exception {
		// A wrong password makes the server refuse, so CONFIGURACOES keeps user ADM with VALIDADO
		// 0, and a later download is blocked by a toast before CLIENTES is touched.
		pref.edit().putString("CobSenha", "errada").commit();
		SincronismoWebService a = abrir();
		assertEquals("Não foi possivel acessar as informações do Cobrador...",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("ADM|0", valor("SELECT USER||'|'||VALIDADO FROM CONFIGURACOES"));
		sincronizar(a, R.id.buttonClientesSync);
		assertEquals("O Sistema não esta validado para este Cobrador !", ShadowToast.getTextOfLatestToast());
		assertEquals("0", valor("SELECT COUNT(*) FROM CLIENTES"));
	}

	@Test
	public void cadaBotaoBaixaOQueOServidorMandou() throws Exception {
		SincronismoWebService a = abrir();
		int[] botoes = {R.id.buttonClientesSync, R.id.buttonContasReceberSync, R.id.buttonEmpresaSync,
				R.id.buttonPlanosSync, R.id.buttonDependentesSync, R.id.buttonRotasSync, R.id.buttonClientesCarenciasSync};
		for (int b : botoes) {
			// Each button is disabled once its download succeeds, which is how the screen marks a
			// table as done.
			sincronizar(a, b);
			assertFalse(a.findViewById(b).isEnabled());
		}
		// The counts follow the order of the subqueries: clients, receivables, plans, dependents,
		// routes and grace periods; EMPRESA is checked by its fields instead.
		assertEquals("2|3|2|2|2|1", valor("SELECT (SELECT COUNT(*) FROM CLIENTES)||'|'||(SELECT COUNT(*) FROM CONTAS_RECEBER)"
				+ "||'|'||(SELECT COUNT(*) FROM PLANOS)||'|'||(SELECT COUNT(*) FROM DEPENDENTES)"
				+ "||'|'||(SELECT COUNT(*) FROM ROTAS)||'|'||(SELECT COUNT(*) FROM CLIENTES_CARENCIAS)"));
		assertEquals("PROTEC ASSISTENCIA FAMILIAR|12345678000195|PAGUE EM DIA E MANTENHA SUA CARENCIA|1",
				valor("SELECT EMP_NOME_FANTASIA||'|'||EMP_CNPJ||'|'||MENS_BOLETO||'|'||PREF_REIMPRIME_BAIXA_ANDROID FROM EMPRESA"));
		assertEquals("JOSE SOUZA|PAI|2025-08-02", valor("SELECT DTE_NOME||'|'||DTE_PAR_ID||'|'||DTE_DATA_FALECIMENTO "
				+ "FROM DEPENDENTES WHERE DTE_ID = 502"));
	}

	@Test
	public void importacaoPorCabo() throws Exception {
		// Cable import reads files under Protec/sinc on external storage, each fetched from the
		// server by its busca key: validar goes to configuracoes.txt, cli to clientes.txt and
		// depend to dependentes.txt.
		File sinc = new File(Environment.getExternalStorageDirectory(), "Protec/sinc");
		sinc.mkdirs();
		String[][] arquivos = {{"validar", "configuracoes.txt"}, {"cli", "clientes.txt"}, {"depend", "dependentes.txt"}};
		for (String[] a : arquivos)
			Files.write(new File(sinc, a[1]).toPath(), buscar(a[0]).getBytes("UTF-8"));
		// The port is changed to 1 only after the files are fetched, so the screen can't reach the
		// test server and the validation and downloads that follow come from the files.
		pref.edit().putBoolean("CheckBoxSincronismoCabo", true).putString("PortaWebService", "1").commit();
		SincronismoWebService a = abrir();
		assertEquals("JOAO|1", valor("SELECT USER||'|'||VALIDADO FROM CONFIGURACOES"));
		sincronizar(a, R.id.buttonClientesSync);
		sincronizar(a, R.id.buttonDependentesSync);
		assertEquals("2|2", valor("SELECT (SELECT COUNT(*) FROM CLIENTES)||'|'||(SELECT COUNT(*) FROM DEPENDENTES)"));
		// A successfully imported file is deleted afterwards.
		assertFalse(new File(sinc, "dependentes.txt").exists());
	}

	/** A file whose last entry lacks its keys is a failed import: nothing stored, the file and the button stay. */
	@Test
	public void arquivoComUmaEntradaRuimNaoEImportado() throws Exception {
		File sinc = new File(Environment.getExternalStorageDirectory(), "Protec/sinc");
		sinc.mkdirs();
		// configuracoes.txt is written unchanged so validation succeeds, and the failures below
		// come only from the altered files.
		Files.write(new File(sinc, "configuracoes.txt").toPath(), buscar("validar").getBytes("UTF-8"));
		String[][] arquivos = {{"cli", "clientes.txt"}, {"parc", "cobranca.txt"}, {"plan", "planos.txt"}, {"rotas", "rotas.txt"},
				{"clientescarencias", "clientescarencias.txt"}, {"depend", "dependentes.txt"}, {"empe", "empresa.txt"}};
		for (String[] a : arquivos)
			Files.write(new File(sinc, a[1]).toPath(), buscar(a[0]).replaceFirst("]}$", ",{}]}").getBytes("UTF-8"));
		pref.edit().putBoolean("CheckBoxSincronismoCabo", true).putString("PortaWebService", "1").commit();
		SincronismoWebService a = abrir();
		int[] botoes = {R.id.buttonClientesSync, R.id.buttonContasReceberSync, R.id.buttonPlanosSync, R.id.buttonRotasSync,
				R.id.buttonClientesCarenciasSync, R.id.buttonDependentesSync, R.id.buttonEmpresaSync};
		// botoes and arquivos share indexes, so button i must fail on file arquivos[i][1]: the
		// error dialog shows, the button stays enabled and the file is kept for another try.
		for (int i = 0; i < botoes.length; i++) {
			sincronizar(a, botoes[i]);
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Não foi possivel acessar"));
			assertTrue(a.findViewById(botoes[i]).isEnabled() && new File(sinc, arquivos[i][1]).exists());
		}
		// The sum of all seven counts is 0, which shows that entries before the bad one were not
		// kept either.
		assertEquals("0", valor("SELECT (SELECT COUNT(*) FROM CLIENTES)+(SELECT COUNT(*) FROM CONTAS_RECEBER)+(SELECT COUNT(*) FROM PLANOS)"
				+ "+(SELECT COUNT(*) FROM ROTAS)+(SELECT COUNT(*) FROM CLIENTES_CARENCIAS)+(SELECT COUNT(*) FROM DEPENDENTES)"
				+ "+(SELECT COUNT(*) FROM EMPRESA)"));
	}

	@Test
	public void enviaAsBaixasEDepoisMarcaOsPagosNoEscritorio() throws Exception {
		// This XML is written as the Baixas backup before opening, and the upload must deliver it
		// byte for byte to the server as JOAO_Baixas, named after the validated user.
		String xml = "<BAIXAS><Baixa ID=\"1\" DIA=\"17/12/2026\" HORA=\"10:00:00\" VALOR_PAGO=\"50.0\""
				+ " ID_TITULAR=\"10\" REFERENCIA=\"2026-12-10\"/></BAIXAS>";
		SaveFileSDCard.WriteFileSDCard(RuntimeEnvironment.getApplication(), "Protec", "Baixas", xml);
		SincronismoWebService a = abrir();
		sincronizar(a, R.id.buttonClientesSync);
		sincronizar(a, R.id.buttonContasReceberSync);
		// Checking paid items before sending is refused with a toast and no confirmation dialog,
		// so the button is clicked directly here.
		a.findViewById(R.id.buttonChecarPagos).performClick();
		assertEquals("É Obrigatório Enviar a Cobrança Primeiro !", ShadowToast.getTextOfLatestToast());

		sincronizar(a, R.id.buttonRealizarSincronismo);
		assertFalse(a.findViewById(R.id.buttonRealizarSincronismo).isEnabled());
		assertEquals(xml, new String(Files.readAllBytes(new File(pasta.getRoot(), "JOAO_Baixas").toPath()), "UTF-8"));

		// After the upload, receivable 1002 is flagged PAGO_ESCRITORIO, and client 10 gets
		// CLI_PAGO 2, CLI_SEQUENCIAL 3 and ULT_TAXA_PAGA 2027-01-10.
		sincronizar(a, R.id.buttonChecarPagos);
		assertEquals("1002", valor("SELECT REC_ID FROM CONTAS_RECEBER WHERE PAGO_ESCRITORIO = 1"));
		assertEquals("10|2|3|2027-01-10", valor("SELECT CLI_ID||'|'||CLI_PAGO||'|'||CLI_SEQUENCIAL||'|'||ULT_TAXA_PAGA "
				+ "FROM CLIENTES WHERE CLI_PAGO IS NOT NULL"));
	}

	@Test
	public void apagarACobrancaPedeASenhaDoEscritorio() throws Exception {
		SincronismoWebService a = abrir();
		sincronizar(a, R.id.buttonContasReceberSync);
		// The wrong password runs first and must leave all three receivables in place; the second
		// pass uses the password that is accepted.
		for (String senha : new String[] {"errada", "apagar123"}) {
			a.findViewById(R.id.buttonApagarCobranca).performClick();
			// a.input is the password dialog's text field, filled before the positive button is
			// pressed.
			a.input.setText(senha);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			esperar();
			if (senha.equals("errada")) {
				assertEquals("A Senha esta Incorreta !", ShadowToast.getTextOfLatestToast());
				assertEquals("3", valor("SELECT COUNT(*) FROM CONTAS_RECEBER"));
			}
		}
		// A correct password clears the local table, disables the button and also empties the
		// server's list, so a new parc query returns an empty Parcelas.
		assertEquals("0", valor("SELECT COUNT(*) FROM CONTAS_RECEBER"));
		assertFalse(a.findViewById(R.id.buttonApagarCobranca).isEnabled());
		assertEquals("{\"Parcelas\":[]}", buscar("parc"));
	}

	@Test
	public void sairExigeClientesDependentesECobranca() throws Exception {
		SincronismoWebService a = abrir();
		sincronizar(a, R.id.buttonClientesSync);
		// Leaving with only clients synced sets SYNC_COB to 1, shows the required-sync dialog and
		// keeps the activity open.
		a.onBackPressed();
		assertEquals("1", valor("SELECT SYNC_COB FROM CONFIGURACOES"));
		assertEquals("É Obrigatório Sincronizar: Clientes, Dependentes e Cobrança !",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(a.isFinishing());

		sincronizar(a, R.id.buttonDependentesSync);
		sincronizar(a, R.id.buttonContasReceberSync);
		// With all three synced, the home item sets SYNC_COB to 2, asks for collection validation
		// and hands over to ActivityImpresso before finishing.
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertEquals("2", valor("SELECT SYNC_COB FROM CONFIGURACOES"));
		assertEquals("Faça a Validação da Cobrança", ShadowToast.getTextOfLatestToast());
		assertEquals("br.com.valbedex.siscob.ActivityImpresso", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
