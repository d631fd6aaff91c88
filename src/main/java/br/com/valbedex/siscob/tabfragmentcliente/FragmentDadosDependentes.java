/*
 * Lists the dependents of one client contract and lets the user rename one of them. onCreateView
 * reads the contract number from the hosting activity's intent extras, and PopularListview loads
 * the matching rows from the local DEPENDENTES table. A long press on a row copies that row's name
 * into the edit field and stores its id in IdDepenente. The EditarDependente menu item then writes
 * the edited name for that id, marks the row as edited, reloads the list and clears the field. The
 * edit field forces its text to upper case as the user types.
 */
package br.com.valbedex.siscob.tabfragmentcliente;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.db.GerenciaConexao;
import br.com.valbedex.siscob.listviewdependentes.Dependente;
import br.com.valbedex.siscob.listviewdependentes.DependenteArrayAdapter;
import br.com.valbedex.siscob.listviewdependentes.DependenteViewHolder;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class FragmentDadosDependentes extends SherlockFragment implements
		AdapterView.OnItemLongClickListener {

	private ListView listViewDependentes;

	private DependenteArrayAdapter adapter;
	private EditText editNomeDependente;
	/**
	 * Id of the dependent picked by the last long press; the UPDATE targets it, and it is set to
	 * -1 after a successful save.
	 */
	private int IdDepenente;
	/**
	 * Contract number taken from the extras; it is kept so the list can be reloaded after an edit.
	 */
	private String CLI_NUM_CONTRATO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_dependentes,
				container, false);

		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		setHasOptionsMenu(true);

		Bundle params = getActivity().getIntent().getExtras();

		listViewDependentes = (ListView) rootView
				.findViewById(R.id.listViewDependentes);
		listViewDependentes.setOnItemLongClickListener(this);

		editNomeDependente = (EditText) rootView
				.findViewById(R.id.editTextNomeDependenteEditar);

		// Without extras, or if loading throws, the exception is swallowed and the list simply
		// stays empty.
		if (params != null)
			try {
				CLI_NUM_CONTRATO = params.getString("NumContrato");
				PopularListview(CLI_NUM_CONTRATO);
			} catch (Exception e) {
				// Nothing to do
			}

		editNomeDependente.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable et) {
				String s = et.toString();
				// setText triggers afterTextChanged again, but on that pass the text already
				// equals its upper-case form, so the rewrite stops after one round; for example,
				// "ana" becomes "ANA" and the second call does nothing.
				if (!s.equals(s.toUpperCase())) {
					s = s.toUpperCase();
					editNomeDependente.setText(s);
					// setText moves the cursor back to the start, so it is moved to the end to let
					// typing continue naturally.
					editNomeDependente.setSelection(editNomeDependente.getText()
							.length());
				}
			}
		});

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_tela_dependente, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			break;
		case R.id.EditarDependente:
			// An empty field means no dependent was picked, or the field was cleared after the
			// last save.
			if (!editNomeDependente.getText().toString().equals("")) {
				try {
					GerenciaConexao gerencia = new GerenciaConexao(
							getActivity(), "siscob", 1);
					// The name is escaped before it goes into the literal; the id is an int, so it
					// is concatenated as a number.
					gerencia.SQLPadrao("UPDATE DEPENDENTES SET DTE_NOME = '"
							+ escapeSql(editNomeDependente.getText().toString())
							+ "', DTE_EDITADO = '1' WHERE DTE_ID = "
							+ IdDepenente);
					gerencia.fechar();
					IdDepenente = -1;
					// The list is reloaded only after the write connection is closed, so the new
					// name shows at once.
					PopularListview(CLI_NUM_CONTRATO);
					editNomeDependente.setText("");
				} catch (Exception e) {
					Toast.makeText(getActivity(), "Houve um erro ao Editar !",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getActivity(),
						"Selecione o Dependente para Editar !",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
		return super.onOptionsItemSelected(item);

	}

	// Doubles single quotes so the value can be embedded in a SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private void PopularListview(String cli_num_contrato) {
		// This connection is opened first and closed after the try block; the query itself runs on
		// gerencia2.
		GerenciaConexao gerencia = new GerenciaConexao(this.getActivity(),
				"siscob", 1);

		try {
			GerenciaConexao gerencia2 = new GerenciaConexao(getActivity(),
					"siscob", 1);
			// The subquery turns the contract number into the client's CLI_ID, so only that
			// client's dependents are read.
			Cursor cursor = gerencia2
					.getSelect("SELECT DTE_NOME, DTE_ID, DTE_DATA_FALECIMENTO FROM DEPENDENTES WHERE CLI_ID = (SELECT CLI_ID FROM CLIENTES WHERE CLI_NUM_CONTRATO = '"
							+ escapeSql(cli_num_contrato) + "')");
			String dte_data_falecimento = "";
			List<Dependente> list = new ArrayList<Dependente>();
			while (cursor.moveToNext()) {
				String dte_nome = cursor.getString(0);
				int dte_id = cursor.getInt(1);
				// A null death date becomes "" and is passed to Dependente as an empty string.
				if (cursor.getString(cursor
						.getColumnIndex("DTE_DATA_FALECIMENTO")) == null)
					dte_data_falecimento = "";
				else
					dte_data_falecimento = cursor.getString(cursor
							.getColumnIndex("DTE_DATA_FALECIMENTO"));

				// A 10-character value is read as yyyy-mm-dd and reordered to dd-mm-yyyy by
				// picking characters; for example, "2015-03-07" takes [8][9]="07", [5][6]="03" and
				// [0..3]="2015", giving "07-03-2015". Values of any other length are kept as they
				// are.
				if (dte_data_falecimento.length() == 10) {
					// convertDate
					try {
						Log.e("CONVERTDATA", dte_data_falecimento);
						char[] array = dte_data_falecimento.toCharArray();
						String dte_data_falecimento_p = "";
						// dd-mm-aaaa
						dte_data_falecimento_p = String.valueOf(array[8])
								+ String.valueOf(array[9]) + "-";
						dte_data_falecimento_p += String.valueOf(array[5])
								+ String.valueOf(array[6]) + "-";
						dte_data_falecimento_p += String.valueOf(array[0])
								+ String.valueOf(array[1])
								+ String.valueOf(array[2])
								+ String.valueOf(array[3]);
						dte_data_falecimento = dte_data_falecimento_p;
						Log.e("DEPEN", " " + dte_nome);
					} catch (Exception e) {
						Log.e("CONVERTDATA",
								"Erro ao converter data " + e.toString() + " !");
					}
				}

				list.add(new Dependente(dte_nome, dte_id,
						dte_data_falecimento));
				// The adapter is rebuilt on every row, so after the loop it holds the full list.
				// When the query returns no rows, setAdapter is never called and the previous
				// adapter stays on screen.
				adapter = new DependenteArrayAdapter(this.getActivity(), list);
				listViewDependentes.setAdapter(adapter);

			}
			cursor.close();
			gerencia2.fechar();
		} catch (Exception e) {
			// Any failure during the query or the loop shows the exception text as a toast.
			Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG)
					.show();
		}
		gerencia.fechar();

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long arg3) {

		// Relies on each row's tag being a DependenteViewHolder: getTextViewNome holds the name and
		// getTextViewId the id as text. A non-numeric id throws NumberFormatException.
		DependenteViewHolder viewHolder = (DependenteViewHolder) view.getTag();
		editNomeDependente.setText("");
		editNomeDependente.setText(viewHolder.getTextViewNome().getText()
				.toString());
		// The id is parsed from the row's id text view, not from the position or the row id
		// arguments.
		IdDepenente = Integer.parseInt(viewHolder.getTextViewId().getText()
				.toString());
		editNomeDependente.setSelection(editNomeDependente.getText().length());

		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
