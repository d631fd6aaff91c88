/*
 * Robolectric tests for the dependents tab of FragmentTabCliente, opened for client 7, whose two
 * dependents must be listed while client 8's is not. Setup selects tab index 1 and idles the main
 * looper before taking the ListView, so the rows exist when tests read them through celula().
 * Tests check row colours and dates, rename a dependent chosen by long press, and render a row
 * built directly through DependenteArrayAdapter.
 */
package br.com.valbedex.siscob.tabfragmentcliente;

import static br.com.valbedex.siscob.Dados.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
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

import br.com.valbedex.siscob.FragmentTabCliente;
import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.bean.BeanDependentes;
import br.com.valbedex.siscob.bean.BeanPlanos;
import br.com.valbedex.siscob.listviewdependentes.Dependente;
import br.com.valbedex.siscob.listviewdependentes.DependenteArrayAdapter;

@RunWith(RobolectricTestRunner.class)
public class FragmentDadosDependentesTest {

	private FragmentTabCliente tela;
	private ListView lista;

	@Before
	public void abre() {
		clientes(cliente(7, "70", "ANA", "5", "OLINDA", "CARMO"), cliente(8, "80", "BIA", "6", "OLINDA", "CARMO"));
		banco().MultipleInsertPlanos(Arrays.asList(new BeanPlanos(1, "OURO", 50f, 600f, 0, 0, 0f)));
		// MARIA has a death date and JOAO an empty one, which gives the red and black name colours
		// checked below.
		dependentes(new BeanDependentes(7, 71, "JOAO", "1", ""), new BeanDependentes(7, 72, "MARIA", "2", "2019-03-02"),
				new BeanDependentes(8, 81, "PEDRO", "1", ""));
		Bundle params = new Bundle();
		params.putString("NumContrato", "70");
		params.putString("idCliente", "7");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTabCliente.class).putExtras(params);
		tela = Robolectric.buildActivity(FragmentTabCliente.class, intent).setup().get();
		tela.getSupportActionBar().getTabAt(1).select(); // aba Dependentes
		shadowOf(Looper.getMainLooper()).idle();
		lista = (ListView) tela.findViewById(R.id.listViewDependentes);
	}

	private TextView celula(int linha, int id) {
		// getChildAt returns only rows the ListView has already laid out, so this needs the idle
		// done in setup.
		return (TextView) lista.getChildAt(linha).findViewById(id);
	}

	@Test
	public void listaOsDependentesDoContratoComOFalecidoEmVermelho() {
		assertEquals(2, lista.getCount());
		assertEquals("JOAO", celula(0, R.id.textViewNomeDoDependente).getText());
		assertEquals(Color.BLACK, celula(0, R.id.textViewNomeDoDependente).getCurrentTextColor());
		assertEquals("MARIA", celula(1, R.id.textViewNomeDoDependente).getText());
		assertEquals(Color.RED, celula(1, R.id.textViewNomeDoDependente).getCurrentTextColor());
		// The stored 2019-03-02 is shown day first as 02-03-2019.
		assertEquals("02-03-2019", celula(1, R.id.textViewFalecimentoDoDependente).getText());
	}

	@Test
	public void toqueLongoEscolheEEditarDependenteRenomeia() {
		// The long click is invoked directly on the listener with position 1 and id 72, MARIA's
		// DTE_ID, which loads her name into the edit field.
		lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(1), 1, 72);
		EditText nome = (EditText) tela.findViewById(R.id.editTextNomeDependenteEditar);
		assertEquals("MARIA", nome.getText().toString());
		nome.setText("maria jose");
		shadowOf(tela).clickMenuItem(R.id.EditarDependente);
		// The lower-case name is stored upper-cased with DTE_EDITADO 1, and JOAO's row is left
		// unchanged.
		assertEquals("MARIA JOSE|1", valor("SELECT DTE_NOME||'|'||DTE_EDITADO FROM DEPENDENTES WHERE DTE_ID = 72"));
		assertEquals("JOAO|", valor("SELECT DTE_NOME||'|'||ifnull(DTE_EDITADO,'') FROM DEPENDENTES WHERE DTE_ID = 71"));
		// Idling lets the refreshed list be laid out before the row text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("MARIA JOSE", celula(1, R.id.textViewNomeDoDependente).getText());
	}

	@Test
	public void dependenteCriadoComCorApareceSemDataDeFalecimento() {
		// A Dependente built with a colour and no date shows its name and an empty death-date
		// field.
		DependenteArrayAdapter a = new DependenteArrayAdapter(tela, new ArrayList<Dependente>(Arrays.asList(new Dependente("JOSE", 73, Color.BLUE))));
		View linha = a.getView(0, null, lista);
		assertEquals("JOSE", ((TextView) linha.findViewById(R.id.textViewNomeDoDependente)).getText());
		assertEquals("", ((TextView) linha.findViewById(R.id.textViewFalecimentoDoDependente)).getText().toString());
	}
}
