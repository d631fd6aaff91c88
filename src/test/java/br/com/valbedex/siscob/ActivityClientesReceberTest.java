/*
 * Tests ActivityClientesReceber, the receivables list, together with the screens it opens for a
 * result. It covers the bairro and day filters, ActivityEndereco's rescheduling, next-month and
 * GPS actions, ActivityCalculadora, and a collector blocked with a password that is no longer
 * valid. Setup seeds three clients, marks ANA paid and BETO as next month, and turns on
 * CheckBoxProximoMes before the screen is built. Each screen opened for a result is built from the
 * recorded intent, and its result goes back through receiveResult; the looper is then idled so the
 * list can reload.
 */
package br.com.valbedex.siscob;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityClientesReceberTest {

	private ActivityController<ActivityClientesReceber> controle;
	private ActivityClientesReceber receber;
	private ListView lista;

	@Before
	public void setUp() {
		Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
		clientes(cliente(1, "C1", "ANA", "10", "RECIFE", "BOA VISTA"), cliente(2, "C2", "BETO", "10", "RECIFE", "BOA VISTA"),
				cliente(3, "C3", "CARLA", "5", "OLINDA", "CARMO"));
		banco().SQLPadrao("UPDATE CLIENTES SET CLI_PAGO = '1' WHERE CLI_ID = 1");
		banco().SQLPadrao("UPDATE CLIENTES SET CLI_PROXIMO_MES = 1 WHERE CLI_ID = 2");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("CheckBoxProximoMes", true).commit();
		// The controller is kept so that a test can take the activity through pause, stop and
		// destroy.
		controle = Robolectric.buildActivity(ActivityClientesReceber.class).setup();
		receber = controle.get();
		lista = (ListView) receber.findViewById(R.id.listView1);
	}

	private View linha(int i) {
		return lista.getAdapter().getView(i, null, lista);
	}

	/** Long press on a row, then the given menu item of ActivityEndereco, whose result returns to the list. */
	private void endereco(int i, int item) {
		// The long-press listener is called directly with a row built from the adapter, and it
		// opens ActivityEndereco for a result.
		lista.getOnItemLongClickListener().onItemLongClick(lista, linha(i), i, i);
		Intent pedido = shadowOf(receber).getNextStartedActivityForResult().intent;
		ActivityEndereco endereco = Robolectric.buildActivity(ActivityEndereco.class, pedido).setup().get();
		shadowOf(endereco).clickMenuItem(item);
		shadowOf(receber).receiveResult(pedido, shadowOf(endereco).getResultCode(), shadowOf(endereco).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** ActivityEndereco's "Agendar Data" on a row, then the 20th in the date picker. */
	private void agendar(int i) {
		endereco(i, R.id.AgendarData);
		// Away from Samsung devices the date picker is a DialogFragment on the list screen, tagged
		// datePickers; the Samsung test reads a plain dialog instead.
		DialogFragment picker = (DialogFragment) receber.getFragmentManager().findFragmentByTag("datePickers");
		DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
		// The month is zero-based, so 11 chooses 20 December 2026, saved below as CLI_AGENDAMENTO
		// 20 and 20/12/2026.
		dialog.updateDate(2026, 11, 20);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void localidadeSegueOProximoMesEFicaAposReagendar() {
		shadowOf(receber).clickMenuItem(R.id.searchLocalidade);
		Intent pedido = shadowOf(receber).getNextStartedActivityForResult().intent;
		ActivityPesquisaBairros bairros = Robolectric.buildActivity(ActivityPesquisaBairros.class, pedido).setup().get();
		((EditText) bairros.findViewById(R.id.editTextMunicipio)).setText("RECIFE");
		((EditText) bairros.findViewById(R.id.editTextBairro)).setText("BOA VISTA");
		bairros.OnClickValidarPesquisa(null);
		shadowOf(receber).receiveResult(pedido, shadowOf(bairros).getResultCode(), shadowOf(bairros).getResultIntent());
		assertEquals(2, lista.getAdapter().getCount()); // BETO, do proximo mes, tambem sai com a localidade

		agendar(0);
		// Rescheduling ANA does not remove her from the locality filter, so the count stays at 2.
		assertEquals(2, lista.getAdapter().getCount());
		controle.pause().stop().destroy();
	}

	@Test
	public void listaClienteDoProximoMesEFiltraPeloDia() {
		assertEquals(3, lista.getAdapter().getCount());
		TextView beto = (TextView) linha(1).findViewById(R.id.textViewNomeTitular);
		assertEquals("BETO", beto.getText().toString());
		// BETO, the next-month client, is drawn in #000080.
		assertEquals(Color.parseColor("#000080"), beto.getCurrentTextColor());

		shadowOf(receber).clickMenuItem(R.id.searchDate);
		Intent pedido = shadowOf(receber).getNextStartedActivityForResult().intent;
		pesquisa_diapagamento_clientes dia = Robolectric.buildActivity(pesquisa_diapagamento_clientes.class, pedido)
				.setup().get();
		((EditText) dia.findViewById(R.id.editTextSearhDatePagamento)).setText("5");
		dia.OnClickOK(null);
		shadowOf(receber).receiveResult(pedido, shadowOf(dia).getResultCode(), shadowOf(dia).getResultIntent());
		// Day 5 matches only CARLA; ANA and BETO both have day 10.
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("CARLA", ((TextView) linha(0).findViewById(R.id.textViewNomeTitular)).getText().toString());
	}

	@Test
	public void enderecoReagendaMarcaProximoMesEAbreOGPS() {
		agendar(2);
		// CLI_ALTEROU_AGENDAMENTO becomes 1 once the date has been changed by hand.
		assertEquals("20|20/12/2026|1", valor("SELECT CLI_AGENDAMENTO||'|'||CLI_AGENDAMENTO_COMPLETO||'|'||CLI_ALTEROU_AGENDAMENTO FROM CLIENTES WHERE CLI_ID = 3"));

		endereco(2, R.id.Proximo_Mes);
		// The next-month action asks for confirmation first, and CLI_PROXIMO_MES is set only after
		// OK.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", valor("SELECT CLI_PROXIMO_MES FROM CLIENTES WHERE CLI_ID = 3"));

		lista.getOnItemLongClickListener().onItemLongClick(lista, linha(0), 0, 0);
		Intent pedido = shadowOf(receber).getNextStartedActivityForResult().intent;
		ActivityEndereco endereco = Robolectric.buildActivity(ActivityEndereco.class, pedido).setup().get();
		shadowOf(endereco).clickMenuItem(R.id.AbrirGPS);
		// GPS starts a google.navigation intent whose q is the client's coordinates, here
		// -8.05,-34.9.
		assertEquals("google.navigation:q=-8.05,-34.9", shadowOf(endereco).getNextStartedActivity().getDataString());
	}

	@Test
	public void noSamsungReagendaComOMesEscolhido() {
		// With the manufacturer set to samsung, the picker is read from ShadowDialog instead of
		// from the tagged fragment.
		ShadowBuild.setManufacturer("samsung");
		endereco(2, R.id.AgendarData);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(2026, 11, 20);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("20/12/2026", valor("SELECT CLI_AGENDAMENTO_COMPLETO FROM CLIENTES WHERE CLI_ID = 3"));
	}

	/** A calculadora, aberta com o cliente nos extras como o endereco, devolve e localiza esse cliente. */
	@Test
	public void calculadoraUsaOClienteDosExtrasEAceitaNumeroIncompleto() {
		// The client id is passed in the idCliente extra, which the calculator uses to locate
		// client 3.
		Intent pedido = new Intent(receber, ActivityCalculadora.class).putExtra("idCliente", 3);
		ActivityCalculadora calc = Robolectric.buildActivity(ActivityCalculadora.class, pedido).setup().get();
		((EditText) calc.findViewById(R.id.editTextValorPago)).setText("50");
		EditText aPagar = (EditText) calc.findViewById(R.id.editTextValoraPagar);
		aPagar.setText(".");
		aPagar.setText("32.5");
		// A lone '.' is typed first to check that a partial number is accepted; 50 paid against
		// 32.5 due then gives 17.50, shown with two decimals.
		assertEquals("17.50", ((EditText) calc.findViewById(R.id.editTextTotalaPagar)).getText().toString());
		shadowOf(calc).clickMenuItem(R.id.AbrirGPS);
		assertEquals("google.navigation:q=-8.05,-34.9", shadowOf(calc).getNextStartedActivity().getDataString());
		shadowOf(calc).clickMenuItem(R.id.Proximo_Mes);
		// Próximo Mês returns the client's id, 3, as the result string.
		assertEquals("3", shadowOf(calc).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void cobradorBloqueadoComSenhaVencidaNaoBaixa() {
		// With FUN_BLOQUEADO set and SENHA_USADA_BLOQUEADO not accepted, a tap on row 0 only shows
		// the toast and starts no activity.
		banco().SQLPadrao("UPDATE CONFIGURACOES SET FUN_BLOQUEADO = 1, SENHA_USADA_BLOQUEADO = 'ERRADA'");
		lista.performItemClick(linha(0), 0, 0);
		assertEquals("A Senha Utilizada não é mais Válida !", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(receber).getNextStartedActivity());
	}
}
