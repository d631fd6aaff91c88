/*
 * Checks the client list on ActivityCliente: which seeded clients it shows, in what order and
 * colour, and how the search text and a locality chosen on ActivityPesquisaBairros narrow it.
 * Setup seeds four clients, flags DORA (id 4) as PAGAR_ESCRITORIO and ANA (id 2) with CLI_PAGO
 * '2'. It then builds the screen and idles the looper before the list is read.
 */
package br.com.valbedex.siscob;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityClienteTest {

	private ActivityCliente tela;
	private ListView lista;

	@Before
	public void abre() {
		clientes(cliente(1, "11", "CARLA", "10", "RECIFE", "BOA VISTA"),
				cliente(2, "12", "ANA", "5", "OLINDA", "CARMO"),
				cliente(3, "23", "BETO", "5", "RECIFE", "DERBY"),
				cliente(4, "24", "DORA", "5", "RECIFE", "DERBY"));
		// DORA's PAGAR_ESCRITORIO flag keeps her out of every list checked below, even when her
		// contract or locality matches.
		banco().SQLPadrao("UPDATE CLIENTES SET PAGAR_ESCRITORIO = 1 WHERE CLI_ID = 4");
		banco().SQLPadrao("UPDATE CLIENTES SET CLI_PAGO = '2' WHERE CLI_ID = 2");
		// MainActivity.OnClickClientes
		tela = Robolectric.buildActivity(ActivityCliente.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityCliente.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		lista = (ListView) tela.findViewById(R.id.listView1);
	}

	private TextView nome(int i) {
		// Builds a fresh row view for position i from the adapter, so the check reads the
		// adapter's current, filtered data.
		return (TextView) lista.getAdapter().getView(i, null, lista).findViewById(R.id.textViewNomeTitular);
	}

	private String nomes() {
		String s = "";
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			s += nome(i).getText() + " ";
		return s.trim();
	}

	@Test
	public void listaOsClientesForaDoEscritorioPorNomeEmAzulQuemPagou() {
		assertEquals("ANA BETO CARLA", nomes());
		// The names are sorted, so ANA is row 0; she has paid and is drawn in blue, while BETO,
		// who has not, is black.
		assertEquals(0xFF006EA8, nome(0).getCurrentTextColor());
		assertEquals(0xFF000000, nome(1).getCurrentTextColor());
	}

	@Test
	public void pesquisaFiltraPorNomeOuContrato() {
		View barra = tela.getWindow().getDecorView();
		barra.findViewById(R.id.search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextView texto = (TextView) barra.findViewById(com.actionbarsherlock.R.id.abs__search_src_text);
		texto.setText("be");
		assertEquals("BETO", nomes());
		texto.setText("1");
		// '1' matches contracts 11 and 12, giving ANA and CARLA; BETO's 23 and DORA's 24 do not
		// contain it.
		assertEquals("ANA CARLA", nomes());
		texto.setText(""); // o texto fica guardado (estático) para as próximas telas
		assertEquals("ANA BETO CARLA", nomes());
	}

	@Test
	public void localidadeEscolhidaNaPesquisaDeBairrosFiltraALista() {
		shadowOf(tela).clickMenuItem(R.id.searchLocalidade);
		Intent pedido = shadowOf(tela).getNextStartedActivity();
		ActivityPesquisaBairros pesquisa = Robolectric.buildActivity(ActivityPesquisaBairros.class, pedido)
				.setup().get();
		ListView opcoes = (ListView) pesquisa.findViewById(R.id.listViewPesquisaAvancada);
		assertEquals("RECIFE", opcoes.getItemAtPosition(1));
		// Picking RECIFE at position 1 replaces the options with its bairros, where DERBY is at
		// position 1.
		opcoes.performItemClick(null, 1, 1);
		assertEquals("DERBY", opcoes.getItemAtPosition(1));
		opcoes.performItemClick(null, 1, 1);
		pesquisa.findViewById(R.id.buttonValidarPesquisa).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pesquisa).getResultCode());
		Intent resposta = shadowOf(pesquisa).getResultIntent();
		// The choice comes back as municipio and bairro joined by ';'.
		assertEquals("RECIFE;DERBY", resposta.getStringExtra("result"));

		shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK, resposta);
		// RECIFE;DERBY matches both BETO and DORA, but DORA stays hidden by her office flag.
		assertEquals("BETO", nomes());
	}
}
