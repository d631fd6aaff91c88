/*
 * Robolectric tests for the client data tab of FragmentTabCliente, opened for contract 70 of
 * client 7, with a second client 8 in the same district. Setup stores one plan, four installments
 * paid through sync and one local payment. It then builds the activity with the same extras the
 * client list uses and drains the main looper so the tab is filled. Tests edit fields and run menu
 * items, check CLIENTES and CLIENTES_ALTERADOS, and confirm dialogs through sim().
 */
package br.com.valbedex.siscob.tabfragmentcliente;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.valbedex.siscob.ActivityCliente;
import br.com.valbedex.siscob.ActivityPesquisaBairros;
import br.com.valbedex.siscob.FragmentTabCliente;
import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.bean.BeanBaixas;
import br.com.valbedex.siscob.bean.BeanPlanos;
import br.com.valbedex.siscob.bean.Bean_ClientesPagos;

@RunWith(RobolectricTestRunner.class)
public class FragmentDadosClientesTest {

	private FragmentTabCliente tela;

	@Before
	public void abre() {
		clientes(cliente(7, "70", "ANA", "5", "OLINDA", "CARMO"), cliente(8, "80", "BIA", "6", "OLINDA", "CARMO"));
		banco().MultipleInsertPlanos(Arrays.asList(new BeanPlanos(1, "OURO", 50f, 600f, 0, 0, 0f)));
		// The four installments from sync plus the one local payment give the five paid
		// installments shown on the tab.
		banco().MultipleInsertClientesPagos_Clientes(Arrays.asList(new Bean_ClientesPagos(100, 7, 4, 0f, "2026-11-10")));
		banco().MultipleInserBaixas(Arrays.asList(new BeanBaixas("10/12/2026", "10:00:00", 50f, "7", "2026-12-10", 0)));
		// como ActivityCliente.onItemClick monta o pedido
		Bundle params = new Bundle();
		// Both extras are strings under the keys NumContrato and idCliente.
		params.putString("NumContrato", "70");
		params.putString("idCliente", "7");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTabCliente.class).putExtras(params);
		tela = Robolectric.buildActivity(FragmentTabCliente.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private TextView campo(int id) {
		return (TextView) tela.findViewById(id);
	}

	private void sim() {
		// Idling before the click lets the dialog show, and idling after it lets the work started
		// by the positive button run before the database is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mostraOClienteAsParcelasPagasEADataDoContrato() {
		assertEquals("Num. Contrato: 70", campo(R.id.textViewContratoCliente).getText());
		assertEquals("ANA", campo(R.id.editTextNomeCliente).getText().toString());
		assertEquals("CARMO", campo(R.id.editTextBairroCliente).getText().toString());
		assertEquals("5", campo(R.id.editTextParcelasPagas).getText().toString()); // 4 do sincronismo + 1 baixa
		// The contract date is shown day first with dashes.
		assertEquals("15-01-2020", campo(R.id.editTextDataContrato).getText().toString());
	}

	@Test
	public void salvarAtualizaOClienteEGuardaSoOQueMudou() {
		campo(R.id.editTextNomeCliente).setText("ANA MARIA");
		// Saving edits only client 7 and sets CLI_EDITADO to 1. It also logs one
		// CLIENTES_ALTERADOS row holding the changed name, while the unchanged CLI_TELEFONE stays
		// null there.
		shadowOf(tela).clickMenuItem(R.id.saveCliente);
		assertEquals("Contrato Editado com Sucesso !", ShadowToast.getTextOfLatestToast());
		assertEquals("ANA MARIA|1", valor("SELECT CLI_NOME||'|'||CLI_EDITADO FROM CLIENTES WHERE CLI_ID = 7"));
		assertEquals("BIA", valor("SELECT CLI_NOME FROM CLIENTES WHERE CLI_ID = 8"));
		assertEquals("7|ANA MARIA|-", valor("SELECT CLI_ID||'|'||CLI_NOME||'|'||ifnull(CLI_TELEFONE,'-') FROM CLIENTES_ALTERADOS"));
	}

	@Test
	public void salvarRecusaCampoObrigatorioVazio() {
		campo(R.id.editTextEnderecoCliente).setText("");
		// An empty required field blocks the save: the address keeps its stored value, CLI_EDITADO
		// stays null and nothing is logged.
		shadowOf(tela).clickMenuItem(R.id.saveCliente);
		assertEquals("São Obrigatório: Nome, Bairro, Cidade, Endereço e Dia Pag. ! ", ShadowToast.getTextOfLatestToast());
		assertEquals("RUA DAS FLORES|", valor("SELECT REF_END_COBRANCA||'|'||ifnull(CLI_EDITADO,'') FROM CLIENTES WHERE CLI_ID = 7"));
		assertEquals("0", valor("SELECT COUNT(*) FROM CLIENTES_ALTERADOS"));
	}

	@Test
	public void pegarGPSGuardaAPosicao() {
		Location aqui = new Location(LocationManager.GPS_PROVIDER);
		aqui.setLatitude(-8.1);
		aqui.setLongitude(-34.95);
		LocationManager lm = (LocationManager) tela.getSystemService(Activity.LOCATION_SERVICE);
		// The simulated fix is given to the shadow location manager before the menu item reads it.
		shadowOf(lm).simulateLocation(aqui);
		shadowOf(tela).clickMenuItem(R.id.PegarGPS);
		sim(); // o cliente já tinha coordenada
		// After confirmation the new coordinates replace the old ones.
		assertEquals("-8.1|-34.95", valor("SELECT CLI_LATITUDE||'|'||CLI_LONGITUDE FROM CLIENTES WHERE CLI_ID = 7"));
	}

	@Test
	public void marcarEscritorioTiraOClienteDaLista() {
		shadowOf(tela).clickMenuItem(R.id.MarcarEscritorio);
		sim();
		// After confirmation PAGAR_ESCRITORIO is 1, and a newly built client list shows only BIA,
		// so marked clients are filtered out of it.
		assertEquals("1", valor("SELECT PAGAR_ESCRITORIO FROM CLIENTES WHERE CLI_ID = 7"));
		ActivityCliente lista = Robolectric.buildActivity(ActivityCliente.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityCliente.class)).setup().get();
		ListView lv = (ListView) lista.findViewById(R.id.listView1);
		assertEquals(1, lv.getCount());
		assertEquals("BIA", ((TextView) lv.getChildAt(0).findViewById(R.id.textViewNomeTitular)).getText());
	}

	@Test
	public void cidadeAbreAPesquisaDeBairrosEFicaComAResposta() {
		campo(R.id.editTextCidadeCliente).performClick();
		// Clicking the city field starts the district search; its result is one string with city
		// and district separated by a semicolon, split into the two fields.
		Intent pedido = shadowOf(tela).getNextStartedActivity();
		assertEquals(ActivityPesquisaBairros.class.getName(), pedido.getComponent().getClassName());
		shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK, new Intent().putExtra("result", "RECIFE;DERBY"));
		assertEquals("RECIFE", campo(R.id.editTextCidadeCliente).getText().toString());
		assertEquals("DERBY", campo(R.id.editTextBairroCliente).getText().toString());
	}
}
