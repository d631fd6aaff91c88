/*
 * Tests the payment screen ActivityBaixarParcela under Robolectric, starting from a single client
 * who has three monthly parcelas of 50. Each test reaches the screen by tapping that client on
 * ActivityClientesReceber. It then checks the receipt text that impresso() returns and the
 * database rows that valor() reads back. Robolectric only records activities that are started for
 * a result, so the baixa avulsa tests build baixa_avulsa_clientes from the recorded intent
 * themselves and pass its result back to the payment screen. With saldo mode on, the same flow
 * ends in a calculator dialog that asks how much was paid.
 */
package br.com.valbedex.siscob;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.app.AlertDialog;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.valbedex.siscob.bean.BeanContas_Receber;

@RunWith(RobolectricTestRunner.class)
public class ActivityBaixarParcelaTest {

	@Before
	public void setUp() {
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
		impressora();
		clientes(cliente(1, "C1", "ANA MARIA SILVA", "10", "RECIFE", "BOA VISTA"));
		// Parcelas 100, 101 and 102 fall due on the 10th of 11/2026, 12/2026 and 01/2027, each for
		// 50; the assertions below rely on these ids, dates and amounts, e.g. paying the first two
		// gives REC_ID 100,101 and a total of 100.00.
		parcelas(new BeanContas_Receber(100, 1, "M", "2026-11-10", 1, 50f, 7, "A"),
				new BeanContas_Receber(101, 1, "M", "2026-12-10", 2, 50f, 7, "A"),
				new BeanContas_Receber(102, 1, "M", "2027-01-10", 3, 50f, 7, "A"));
	}

	/** Taps the client on the receivables list and opens the payment screen it starts. */
	private ActivityBaixarParcela abrirPagamento() {
		// setup() takes the list screen through create, start and resume, so its adapter is filled
		// before row 0 is read.
		ActivityClientesReceber receber = Robolectric.buildActivity(ActivityClientesReceber.class).setup().get();
		ListView lista = (ListView) receber.findViewById(R.id.listView1);
		View linha = lista.getAdapter().getView(0, null, lista);
		// Row 0 is the only client seeded in setUp, so this click opens the payment screen for
		// client 1.
		lista.performItemClick(linha, 0, 0);
		// The click only records the intent; building ActivityBaixarParcela from that intent, with
		// its extras, is what opens the screen.
		Intent intent = shadowOf(receber).getNextStartedActivity();
		return Robolectric.buildActivity(ActivityBaixarParcela.class, intent).setup().get();
	}

	@Test
	public void baixaAsParcelasEscolhidasEmSequenciaEImprimeORecibo() throws Exception {
		ActivityBaixarParcela tela = abrirPagamento();
		conectar(tela);
		assertEquals("ANA MARIA SILVA", ((TextView) tela.findViewById(R.id.textViewNomeCliente)).getText().toString());
		ListView lista = (ListView) tela.findViewById(R.id.listViewParcelas);
		assertEquals(3, lista.getAdapter().getCount());
		// Row 1 starts disabled, so the picks below follow the order of the parcelas: row 0 first,
		// then row 1.
		assertFalse(lista.getAdapter().isEnabled(1));
		lista.performItemClick(null, 0, 0);
		lista.performItemClick(null, 1, 1);

		shadowOf(tela).clickMenuItem(R.id.baixarParcelas);
		String recibo = impresso();
		assertTrue(recibo, recibo.contains("Contrato: C1\n"));
		// The two picked months are 11/2026 and 12/2026, and 2 × 50 gives the Total Pago of
		// 100.00; no form of payment was chosen in this test, and the receipt shows Dinheiro.
		assertTrue(recibo, recibo.contains(" Mes: 11/2026  R$ 50.00\n Mes: 12/2026  R$ 50.00\n"));
		assertTrue(recibo, recibo.contains("Forma Pagto.....:Dinheiro\nTotal Pago......:100.00\n"));
		// The text of the receipt is also saved in IMPRESSO_BAIXAS under client 1.
		assertTrue(recibo.contains(valor("SELECT TEXTO_IMPRESSO FROM IMPRESSO_BAIXAS WHERE CLI_ID = 1")));

		// Each paid parcela gets its own BAIXAS row of 50 with its reference date, rows 100 and
		// 101 become REC_PAGO '1', and the client is marked paid with ULT_TAXA_PAGA set to the
		// later date, 2026-12-10.
		assertEquals("2026-11-10|2026-12-10", valor("SELECT GROUP_CONCAT(REFERENCIA, '|') FROM BAIXAS WHERE ID_TITULAR = '1' AND VALOR_PAGO = 50"));
		assertEquals("100,101", valor("SELECT GROUP_CONCAT(REC_ID) FROM CONTAS_RECEBER WHERE REC_PAGO = '1'"));
		assertEquals("1|2026-12-10", valor("SELECT CLI_PAGO||'|'||ULT_TAXA_PAGA FROM CLIENTES"));
		// Only parcela 102 stays in the list after the payment.
		assertEquals(1, lista.getAdapter().getCount());
	}

	/** Opens baixa_avulsa_clientes from the menu, types the months and returns its OK. */
	private void baixaAvulsa(ActivityBaixarParcela tela, String meses) {
		shadowOf(tela).clickMenuItem(R.id.baixaAvulsa);
		// The recorded request intent is kept so that the same object can go to receiveResult
		// below.
		Intent pedido = shadowOf(tela).getNextStartedActivityForResult().intent;
		baixa_avulsa_clientes avulsa = Robolectric.buildActivity(baixa_avulsa_clientes.class, pedido).setup().get();
		((EditText) avulsa.findViewById(R.id.editTextSearhDatePagamento)).setText(meses);
		avulsa.findViewById(R.id.buttonOK).performClick();
		// Passes the avulsa screen's result code and intent back to the payment screen, which
		// carries out the baixa when it receives them.
		shadowOf(tela).receiveResult(pedido, shadowOf(avulsa).getResultCode(), shadowOf(avulsa).getResultIntent());
	}

	@Test
	public void baixaAvulsaDeDoisMesesNaFormaEscolhida() throws Exception {
		// The preference is written before abrirPagamento, so it is already set when the payment
		// screen starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("CheckBoxMultiPagamento", true).commit();
		ActivityBaixarParcela tela = abrirPagamento();
		conectar(tela);
		shadowOf(tela).clickMenuItem(R.id.formaPagamento);
		// Item 3 of the list prints as Cheque and is stored as FORMA_PAGAMENTO 3.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(3);
		baixaAvulsa(tela, "2");

		String recibo = impresso();
		assertTrue(recibo, recibo.contains("12/2026 Ate 01/2027\n"));
		assertTrue(recibo, recibo.contains("Forma Pagto.....:Cheque\nTotal Pago......:100.00\n"));
		assertEquals("2027-01-10|1", valor("SELECT ULT_TAXA_PAGA||'|'||CLI_PAGO FROM CLIENTES"));
		// Two months at 50 print as Total Pago 100.00, yet the BAIXAS_AVULSAS row holds VALOR_PAGO
		// 50.0 with QNT_BAIXADA 2; the months run from 12/2026 to 01/2027 and ULT_TAXA_PAGA moves
		// to 2027-01-10.
		assertEquals("50.0|2|3", valor("SELECT VALOR_PAGO||'|'||QNT_BAIXADA||'|'||FORMA_PAGAMENTO FROM BAIXAS_AVULSAS"));
	}

	@Test
	public void emModoSaldoABaixaAvulsaPedeOValorPago() throws Exception {
		// With SALDO on, the avulsa result opens a calculator dialog that asks for the amount paid
		// instead of paying at once.
		banco().SQLPadrao("UPDATE CONFIGURACOES SET SALDO = 1");
		ActivityBaixarParcela tela = abrirPagamento();
		conectar(tela);
		baixaAvulsa(tela, "1");

		AlertDialog calculadora = ShadowAlertDialog.getLatestAlertDialog();
		EditText pago = (EditText) calculadora.findViewById(R.id.editTextValorPago);
		EditText aPagar = (EditText) calculadora.findViewById(R.id.editTextValoraPagar);
		// The amount due that the dialog shows is saved so it can be typed back after the '.'
		// check on that field.
		String devido = aPagar.getText().toString();
		// numeros incompletos, como ".", nao derrubam o app
		pago.setText(".");
		pago.setText("30");
		aPagar.setText(".");
		aPagar.setText(devido);
		calculadora.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		assertTrue(impresso().contains("Total Pago......:30.00\n"));
		// Paying 30 of a 50 month leaves the client a CLI_SALDO of 20.0, while ULT_TAXA_PAGA still
		// moves one month, to 2026-12-10.
		assertEquals("2026-12-10|20.0", valor("SELECT ULT_TAXA_PAGA||'|'||CLI_SALDO FROM CLIENTES"));
		assertEquals("30.0|1", valor("SELECT VALOR_PAGO||'|'||QNT_BAIXADA FROM BAIXAS_AVULSAS"));
	}

	@Test
	public void emModoSaldoUmaParcelaDeDuasEscolhidasSaiNasDuasVias() throws Exception {
		banco().SQLPadrao("UPDATE CONFIGURACOES SET SALDO = 1");
		ActivityBaixarParcela tela = abrirPagamento();
		conectar(tela);
		baixaAvulsa(tela, "2");
		AlertDialog calculadora = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) calculadora.findViewById(R.id.editTextValorPago)).setText("50");
		// Two months were asked for, but 50 pays only one parcela, so the first copy and the
		// BAIXAS_AVULSAS row both count 1.
		calculadora.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		assertTrue(impresso().contains("Qtd. Parcela(s).: 1\n"));
		assertEquals("50.0|1", valor("SELECT VALOR_PAGO||'|'||QNT_BAIXADA FROM BAIXAS_AVULSAS"));
		// Confirming the next dialog prints the second copy, whose layout has no space after the
		// colon.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(impresso().contains("Qtd. Parcela(s).:1\n"));
	}

	@Test
	public void comOBluetoothDesligadoPedeParaLigarEDepoisAbreALista() throws Exception {
		// Bluetooth is off before the screen is built, so opening the screen asks the system to
		// enable it with ACTION_REQUEST_ENABLE.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		ActivityBaixarParcela tela = abrirPagamento();
		Intent ligar = shadowOf(tela).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ligar.getAction());
		// The adapter is switched on before RESULT_OK is delivered, as the system would have done,
		// and only after that is conectar called and a parcela paid.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(tela).receiveResult(ligar, Activity.RESULT_OK, null);

		conectar(tela);
		ListView lista = (ListView) tela.findViewById(R.id.listViewParcelas);
		lista.performItemClick(null, 0, 0);
		shadowOf(tela).clickMenuItem(R.id.baixarParcelas);
		assertTrue(impresso().contains(" Mes: 11/2026  R$ 50.00\n"));
	}
}
