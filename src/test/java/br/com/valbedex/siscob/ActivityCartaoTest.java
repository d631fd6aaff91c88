/*
 * Follows a card request from the client list on ActivityCartao to ActivityPedidoCartao. The
 * search narrows the list to contract C1, the chosen dependents are flagged in DEPENDENTES with
 * the current date, and the test checks both receipt copies and a reprint through impresso(). The
 * SearchView is reached through a RoboMenu filled by hand, and the main looper is idled so that
 * the filter's result reaches the list.
 */
package br.com.valbedex.siscob;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.valbedex.siscob.bean.BeanDependentes;
import com.actionbarsherlock.widget.SearchView;

import welteza.UtilsDate;

@RunWith(RobolectricTestRunner.class)
public class ActivityCartaoTest {

	@Test
	public void pedidoDeCartaoMarcaOsDependentesEImprimeORecibo() throws Exception {
		clientes(cliente(1, "C1", "ANA", "10", "RECIFE", "BOA VISTA"), cliente(2, "C2", "BETO", "5", "OLINDA", "CARMO"));
		dependentes(new BeanDependentes(1, 10, "ANA", "1", ""), new BeanDependentes(1, 11, "LUIS", "2", ""),
				new BeanDependentes(1, 12, "MARIA", "3", ""), new BeanDependentes(2, 20, "BETO", "1", ""));
		// ANA (DTE_ID 10) already has a dated card request, so she starts flagged and is drawn in
		// #006EA8, while LUIS stays black.
		banco().SQLPadrao("UPDATE DEPENDENTES SET PEDIDO_CARTAO = 1, PEDIDO_CARTAO_DATA = '01/12/2026 10:00:00' WHERE DTE_ID = 10");
		impressora();

		// MainActivity.OnClickCartao
		ActivityCartao clientes = Robolectric.buildActivity(ActivityCartao.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityCartao.class)).setup().get();
		ListView lista = (ListView) clientes.findViewById(R.id.listView1);
		assertEquals(2, lista.getCount());
		RoboMenu menu = new RoboMenu(clientes);
		// onCreatePanelMenu fills the RoboMenu, which gives access to the search item; the
		// SearchView is the first child of that item's action view.
		clientes.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		((SearchView) ((ViewGroup) menu.findItem(R.id.search).getActionView()).getChildAt(0)).setQuery("C1", false);
		// Idling the main looper lets the filtering run before the count is read again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lista.getCount());
		lista.performItemClick(lista.getChildAt(0), 0, 0);
		Intent pedido = shadowOf(clientes).getNextStartedActivity();
		assertEquals("C1", pedido.getStringExtra("NumContrato"));

		ActivityPedidoCartao tela = Robolectric.buildActivity(ActivityPedidoCartao.class, pedido).setup().get();
		conectar(tela);
		ListView dependentes = (ListView) tela.findViewById(R.id.listViewPedidoCartao);
		// Client 1 has three dependents; BETO belongs to client 2 and is not listed.
		assertEquals(3, dependentes.getCount());
		TextView ana = (TextView) dependentes.getChildAt(0).findViewById(R.id.textViewNomeDependenteCartao);
		TextView luis = (TextView) dependentes.getChildAt(1).findViewById(R.id.textViewNomeDependenteCartao);
		assertEquals("ANA", ana.getText().toString());
		assertEquals(Color.parseColor("#006EA8"), ana.getCurrentTextColor());
		assertEquals(Color.BLACK, luis.getCurrentTextColor());

		dependentes.performItemClick(dependentes.getChildAt(1), 1, 0);
		// Rows 1 and 2, LUIS and MARIA, are picked and ANA is not, so the receipt counts 2 cards.
		dependentes.performItemClick(dependentes.getChildAt(2), 2, 0);
		shadowOf(tela).clickMenuItem(R.id.PedirCartao);
		String recibo = impresso();
		assertTrue(recibo, recibo.contains("RECIBO DE CARTOES\n====="));
		assertTrue(recibo, recibo.contains("Quantidade..: 2 cartoes\nContrato N..:C1\n"));
		assertTrue(recibo, recibo.contains("Cartoes\n--------------------------------\nLUIS\nMARIA\n\n\n"));
		assertEquals("Pedido(s) Realizado(s) com Sucesso !", ShadowToast.getTextOfLatestToast());
		// DTE_ID 10 keeps its earlier flag, and 11 and 12 are added to it.
		assertEquals("10,11,12", valor("SELECT group_concat(DTE_ID) FROM DEPENDENTES WHERE PEDIDO_CARTAO = '1'"));
		// The new request date starts with today's dd/MM/yyyy from UtilsDate.getDate(), followed
		// by a space and the time.
		assertTrue(valor("SELECT PEDIDO_CARTAO_DATA FROM DEPENDENTES WHERE DTE_ID = 12").startsWith(UtilsDate.getDate() + " "));

		AlertDialog destaque = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Destaque a via do Cliente para Imprimir a Segunda Via.", shadowOf(destaque).getMessage().toString());
		// Confirming the prompt prints the second copy, a shorter layout that lists the names with
		// a leading space.
		destaque.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String segunda = impresso();
		assertTrue(segunda, segunda.startsWith("RECIBO DE CARTOES\nContrato: C1\n LUIS\n MARIA\n"));
		assertTrue(segunda, segunda.contains("Qtd. Cartoes(s).:2\n"));

		// The reprint menu item prints the first layout again.
		shadowOf(tela).clickMenuItem(R.id.imprimirPedidoCartao);
		assertTrue(impresso().contains("Contrato N..:C1\n"));
	}
}
