/*
 * Tapping a client in ActivityCliente starts FragmentTabCliente with the contract number and
 * client id as string extras, and the test builds that screen from the same intent. It then checks
 * the two tab labels, the contract header, and that tab selection and ViewPager page follow each
 * other in both directions.
 */
package br.com.valbedex.siscob;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.valbedex.siscob.bean.BeanPlanos;

import com.actionbarsherlock.app.ActionBar;

@RunWith(RobolectricTestRunner.class)
public class FragmentTabClienteTest {

	@Test
	public void toqueNoClienteAbreAsAbasDoCliente() {
		clientes(cliente(7, "70", "ANA", "5", "OLINDA", "CARMO"));
		banco().MultipleInsertPlanos(Arrays.asList(new BeanPlanos(1, "OURO", 50f, 600f, 0, 0, 0f)));
		ActivityCliente lista = Robolectric.buildActivity(ActivityCliente.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityCliente.class)).setup().get();
		ListView lv = (ListView) lista.findViewById(R.id.listView1);
		// Taps the only row, ANA, whose id 7 and contract "70" come back as strings.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent pedido = shadowOf(lista).getNextStartedActivity();
		assertEquals("70", pedido.getStringExtra("NumContrato"));
		assertEquals("7", pedido.getStringExtra("idCliente"));

		FragmentTabCliente abas = Robolectric.buildActivity(FragmentTabCliente.class, pedido).setup().get();
		// Runs work posted during setup before the action bar tabs are read.
		shadowOf(Looper.getMainLooper()).idle();
		ActionBar barra = abas.getSupportActionBar();
		assertEquals("Cliente", barra.getTabAt(0).getText());
		assertEquals("Dependentes", barra.getTabAt(1).getText());
		assertEquals("Num. Contrato: 70", ((TextView) abas.findViewById(R.id.textViewContratoCliente)).getText());

		ViewPager pager = (ViewPager) abas.findViewById(R.id.pager);
		// Selecting tab 1 moves the pager to page 1, and moving the pager back to 0 selects tab 0.
		barra.getTabAt(1).select();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, barra.getSelectedNavigationIndex());
	}
}
