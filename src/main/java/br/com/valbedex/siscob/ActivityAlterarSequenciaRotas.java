/*
 * Loads the stops of one route from the local siscob database into a list and writes the list's
 * current order back as the route sequence. onCreate starts a background thread that runs
 * PopularListview. That method queries ROTAS joined to CLIENTES and hands the built list to the UI
 * thread, which creates the shared adapter. The edit menu item asks for confirmation, and
 * AlterarSequencia then walks that same adapter to store each position. The dialog field is reused
 * by loading and saving, and each dismisses it from a Runnable posted to the UI thread.
 */
package br.com.valbedex.siscob;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import br.com.valbedex.siscob.db.GerenciaConexao;
import br.com.valbedex.siscob.listviewrotas.ArrayAdapterRotas;
import br.com.valbedex.siscob.listviewrotas.Clientes;
import br.com.valbedex.siscob.listviewrotas.DynamicListView;

import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;

import welteza.MyAlertDialog;
import welteza.MySherlockActivityAlertDialogEdit;

public class ActivityAlterarSequenciaRotas extends MySherlockActivityAlertDialogEdit {

	private DynamicListView listView;
	/**
	 * Static and set only inside PopularListview's UI Runnable; AlterarSequencia reads the adapter
	 * from the latest load.
	 */
	private static ArrayAdapterRotas adapter;
	/**
	 * Never assigned in this class, so while it stays "" the filter step after loading is skipped.
	 */
	private static String textSearh = "";
	private ArrayList<Clientes> list;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view_rotas);

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#FFFFFF")));
		getSupportActionBar()
				.setTitle(
						Html.fromHtml("<font color='#006EA8'>"
								+ getString(R.string.app_name) + "</font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		try {

			listView = (DynamicListView) findViewById(R.id.listview_Rotas);
			dialog = ProgressDialog.show(this, getString(R.string.app_name),
					"Buscando dados, aguarde...");
			// The IdRotas extra is read as a String and parsed to int inside the thread; with no
			// extras no load is started.
			final Bundle params = getIntent().getExtras();
			if (params != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
							}
						});

						PopularListview(
								Integer.parseInt(params.getString("IdRotas")),
								ActivityAlterarSequenciaRotas.this);
					}
				}).start();
			}
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	private void PopularListview(int IdRota, Context myContext) {
		try {
			GerenciaConexao gerencia = new GerenciaConexao(myContext, "siscob",
					1);
			Cursor cursor = gerencia
					.getSelect("SELECT distinct r.*, c.cli_pago FROM ROTAS r left join CLIENTES c on c.cli_id = r.rtc_cli_id where RTC_ROT_ID = "
							+ IdRota + " ORDER BY RTC_ORDEM");
			list = new ArrayList<Clientes>();
			int i = 0;
			while (cursor.moveToNext()) {
				// The last argument is the row's 0-based load position as text: three rows with
				// RTC_ORDEM 4, 7 and 9 get "0", "1" and "2".
				list.add(new Clientes(cursor.getString(cursor
						.getColumnIndex("r.CLI_NOME")), cursor.getString(cursor
						.getColumnIndex("r.CLI_NUM_CONTRATO")), cursor
						.getString(cursor.getColumnIndex("r.RTC_CLI_ID")),
						cursor.getString(cursor.getColumnIndex("r.CLI_AGENDAMENTO")),
						cursor.getString(cursor.getColumnIndex("r.RTC_ORDEM")),
						Integer.toString(i)));
				i++;
			}

			// Views may only be touched on the UI thread, so the dismissal and adapter setup are
			// posted. The cursor is closed right after posting because the rows were already
			// copied into list.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					dialog.dismiss();

					adapter = new ArrayAdapterRotas(myContext,
							R.layout.inflate_listview_clientes, list);

					// The view and the adapter are given the same ArrayList instance.
					listView.setCheeseList(list);
					listView.setAdapter(adapter);

					listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

					listView.setAdapter(adapter);
					if (!textSearh.equals("")) {
						adapter.filter(textSearh);
					}

				}

			});
			cursor.close();
			gerencia.fechar();
		} catch (Exception e) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
				
					
				}

			});

		}

	}

	// Menu
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getSupportMenuInflater().inflate(R.menu.menu_tela_dependente, menu);
		return true;
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;
		case R.id.EditarDependente:
			// Only Sim leads to AlterarSequencia; Não just closes the dialog. After the break the
			// call still reaches super.onMenuItemSelected.
			final MyAlertDialog mens = new MyAlertDialog(this,
					getString(R.string.app_name),
					"Deseja realmente alterar a Sequencia ?");
			mens.getBuilder().setPositiveButton("Sim",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AlterarSequencia();
						}
					});
			mens.getBuilder().setNegativeButton("Não",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			mens.Show();

			break;
		}
		return super.onMenuItemSelected(featureId, item);

	}

	public void AlterarSequencia() {
		dialog = ProgressDialog.show(this, getString(R.string.app_name),
				"Alterando Registros... aguarde");
		new Thread(new Runnable() {
			@Override
			public void run() {

				GerenciaConexao gerencia = null;

				gerencia = new GerenciaConexao(
						ActivityAlterarSequenciaRotas.this, "siscob", 1);

				
				
				// The order comes from adapter positions, not from the loaded RTC_ORDEM values.
				// The item at position 0 gets RTC_ORDEM 1 and position 2 gets 3, and each row,
				// matched by getIdTitular, is flagged CLI_ALTERADO = 1.
				for (int i = 0; i < adapter.getCount(); i++) {
					
			
					
					gerencia.SQLPadrao("UPDATE ROTAS SET RTC_ORDEM = " + (i + 1)
							+ ", CLI_ALTERADO = 1 WHERE RTC_CLI_ID = '"
							+ adapter.getItem(i).getIdTitular() + "'");

				}
				
				gerencia.fechar();
				
				// The dialog is dismissed only after every update has run and the connection is
				// closed.
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss(); 
					}
				});

			}
		}).start();

	}
}
