/*
 * Lists clients from the local CLIENTES table in name order and highlights those whose CLI_PAGO is
 * set. Tapping a row opens ActivityPedidoCartao for that row's contract. PopularListview builds
 * the rows and a new adapter, kept in a static field so the static MenuListener can filter it as
 * the search text changes. The search text is also kept statically and applied again after each
 * reload. onRestart reloads, so the list reflects changes made in the opened screen.
 */
package br.com.valbedex.siscob;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.valbedex.siscob.db.GerenciaConexao;
import br.com.valbedex.siscob.listviewclientes.Clientes;
import br.com.valbedex.siscob.listviewclientes.ClientesArrayAdapter;
import br.com.valbedex.siscob.listviewclientes.ClientesViewHolder;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

public class ActivityCartao extends SherlockActivity implements
        AdapterView.OnItemClickListener {

	private ListView listView;
	private static ClientesArrayAdapter adapter;
	private static SearchView sv;
	private static String textSearh = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_clientes);

		
		getSupportActionBar().setBackgroundDrawable(	
				new ColorDrawable(Color.parseColor("#FFFFFF")));
		getSupportActionBar()
        .setTitle(
                Html.fromHtml("<font color='#006EA8'>"
                        + getString(R.string.app_name) + "</font>"));
		getSupportActionBar().setStackedBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#33CCCC")));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Agarrando o Id do ListView

		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);

		// Populando a ListView
		PopularListview("", "");

	}

	/**
	 * With both bairro and municipio non-empty the query keeps only clients of that neighbourhood
	 * and municipality; if either is empty all clients are listed. The calls in this class always
	 * pass two empty strings.
	 */
	private void PopularListview(String bairro, String municipio) {

		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		Cursor cursor = null;
		try {

			if (!bairro.equals("") && !municipio.equals("")) {
				cursor = gerencia
						.getSelect("SELECT * FROM CLIENTES  WHERE REF_MUN_COB = '"
								+ municipio
								+ "' AND REF_BAI_COB = '"
								+ bairro
								+ "' ORDER BY CLI_NOME");

			} else {
				cursor = gerencia
						.getSelect("SELECT * FROM CLIENTES ORDER BY CLI_NOME");
			}
			List<Clientes> list = new ArrayList<Clientes>();

			while (cursor.moveToNext() != false) {
				
				// Cliente com CLI_PAGO preenchido e diferente de 0 recebe cor de destaque
				if (cursor.getString(cursor
						.getColumnIndex("CLI_PAGO")) != null
						&& !cursor.getString(cursor
								.getColumnIndex("CLI_PAGO"))
								.equals("0")) {
					// For example, CLI_PAGO "1" takes this constructor with the #006EA8 colour,
					// while null or "0" takes the one without a colour.
					list.add(new Clientes(cursor.getString(cursor
							.getColumnIndex("CLI_NOME")),cursor
							.getString(cursor
									.getColumnIndex("CLI_NUM_CONTRATO")), cursor
									.getString(cursor
											.getColumnIndex("CLI_ID")), "", Color.parseColor("#006EA8")));
				} else {
					
					list.add(new Clientes(cursor.getString(cursor
							.getColumnIndex("CLI_NOME")), cursor
							.getString(cursor
									.getColumnIndex("CLI_NUM_CONTRATO")), cursor
							.getString(cursor
									.getColumnIndex("CLI_ID")), ""));
					
				}
			}

			// Setando o Adapter
			listView.setFastScrollEnabled(false);
			adapter = new ClientesArrayAdapter(this, list);
			listView.setAdapter(adapter);
			listView.setFastScrollEnabled(true);

			// Reapplies the last typed search, so a reload does not show the unfiltered list while
			// the search box still holds text.
			if (!textSearh.equals("")) {
				adapter.filter(textSearh);
			}
			cursor.close();
			gerencia.fechar();
			
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {

		try {

			// The contract number is read from the tapped row's view holder rather than looked up
			// in the adapter by position.
			ClientesViewHolder viewHolder = (ClientesViewHolder) view.getTag();
			String NumContrato= viewHolder.getTextView1().getText().toString();
			
			Bundle params = new Bundle();
			Intent intent = new Intent(this, ActivityPedidoCartao.class);
			
			params.putString("NumContrato", NumContrato);
			intent.putExtras(params);
			
				startActivity(intent);
			
			
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
		
		

	}

	public boolean onCreateOptionsMenu(
			com.actionbarsherlock.view.Menu menu) {
		super.onCreateOptionsMenu(menu);

		getSupportMenuInflater().inflate(R.menu.menu_pesquisa, menu);
		com.actionbarsherlock.view.MenuItem item = menu.findItem(R.id.search);
		sv = new SearchView(this);
		sv.setOnQueryTextListener(new MenuListener(this));
		item.setActionView(sv);
		
		// Both items are hidden, so their cases in onMenuItemSelected cannot be chosen from this
		// menu.
		menu.findItem(R.id.searchDate).setVisible(false);
		menu.findItem(R.id.searchLocalidade).setVisible(false);

		return true;
	}

	public boolean onMenuItemSelected(int featureId,
			android.view.MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
			
		case R.id.searchDate:

			Intent intent = new Intent(this,
					pesquisa_diapagamento_clientes.class);
			// Request codes 1 and 2 tell apart the date search and the locality search when they
			// return.
			startActivityForResult(intent, 1);
			break;

		case R.id.searchLocalidade:
			Intent intent2 = new Intent(this, ActivityPesquisaBairros.class);
			startActivityForResult(intent2, 2);
			break;
		}

		return super.onMenuItemSelected(featureId, item);

	}

	static class MenuListener implements SearchView.OnQueryTextListener {

		@SuppressWarnings("unused")
		private Context context;

		public MenuListener(Context context) {
			this.context = context;
		}

		@Override
		public boolean onQueryTextChange(String newText) {

			// Filters the static adapter on every keystroke and stores the text so PopularListview
			// can reapply it. Returning false leaves the default handling to the SearchView.
			adapter.filter(newText);
			textSearh = newText;
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}

	}

	@Override
	protected void onRestart() {

		// Reloads before super.onRestart, which runs when the user comes back from
		// ActivityPedidoCartao or another activity started here.
		PopularListview("", "");

		super.onRestart();
	}

}
