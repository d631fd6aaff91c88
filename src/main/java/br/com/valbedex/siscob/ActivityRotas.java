/*
 * Shows the clients of one route, picked on another screen, using the local CLIENTES and ROTAS
 * tables through GerenciaConexao. onCreate opens the route picker at once. Its result (request
 * code 1) sets idRota, and PopularListview then builds the list on a worker thread and hands the
 * finished adapter to the UI thread. A tap opens the installment screen after a lock-password
 * check and an automatic-time check. A long press opens the address screen under request code 3,
 * whose result leads to rescheduling a visit date, moving the client to next month, or moving it
 * to another route under request code 4. Static fields keep the search text, payment-day filter,
 * adapter and scroll position between lifecycle calls, and the flows that write to the database
 * reload the list through PopularListview afterwards.
 */
package br.com.valbedex.siscob;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import br.com.valbedex.siscob.bean.BeanRotas;
import br.com.valbedex.siscob.db.GerenciaConexao;
import br.com.valbedex.siscob.listviewrotas.ArrayAdapterRotasFixa;
import br.com.valbedex.siscob.listviewrotas.Clientes;
import br.com.valbedex.siscob.listviewrotas.ClientesViewHolderFixa;
import br.com.valbedex.util.DatePickerFragment1;
import br.com.valbedex.util.DatePickerFragmentLolipop1;
import br.com.valbedex.util.UtilGeratePass;
import br.com.valbedex.util.UtiltCheckDateTimeLive;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import welteza.MyAlertDialog;
import welteza.MyPreferenceShared;

/**
 * The activity is its own listener for row clicks, long clicks and picked dates, so the handlers
 * below share the instance fields directly.
 */
public class ActivityRotas extends SherlockFragmentActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, DatePickerDialog.OnDateSetListener {
	/**
	 * Static so the static MenuListener, which holds no reference to this activity, can filter
	 * through it; onDestroy sets it back to null.
	 */
	private static ArrayAdapterRotasFixa adapter;
	private ArrayList<Clientes> list;
	private ListView listView;
	private static SearchView sv;
	/**
	 * Last text typed in the search view; PopularListview applies it to each new adapter so a
	 * reload keeps the user's filter.
	 */
	private static String textSearh = "";
	private ProgressDialog dialog;
	/**
	 * Payment day chosen under request code 2; PopularListview reapplies it to every new adapter,
	 * the same way as the search text.
	 */
	private static String DiaPagamentoPesquisa = "";
	/**
	 * First visible row, saved in onPause and passed to setSelection after reloads so the list
	 * returns to the same scroll place.
	 */
	private static int position;
	/**
	 * Client id returned by the address screen under request code 3; onDateSet and
	 * onDateSetSamsung parse it to find the rows to reschedule.
	 */
	private String CLI_ID_AGENDAMENTO = "";
	/**
	 * Route id string from the picker, "-1" until the picker answers; each reload parses it with
	 * Integer.parseInt.
	 */
	private String idRota = "-1";
	/**
	 * Id last passed to PopularListview: -1 and -2 select the special queries, and the long-click
	 * and request code 3 and 4 handlers branch on them.
	 */
	private int idRotasNovos;
	/**
	 * Client id set by onItemLongClick and read by the request code 4 handler as the client to
	 * move between routes.
	 */
	private String ID_CLIENTE = "";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_clientes);
		Toast.makeText(getApplicationContext(), "rotas", Toast.LENGTH_LONG)
				.show();
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#FFFFFF")));
		getSupportActionBar().setTitle(
				Html.fromHtml("<font color='#006EA8'>"
						+ getString(R.string.app_name) + "</font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		try {
			listView = (ListView) findViewById(R.id.listView1);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
			// The route picker is opened with CLIENTES_NOVOS true under request code 1; the list
			// stays empty until its result arrives in onActivityResult.
			Intent intent = new Intent(this, ActivityListarRotas.class);
			Bundle b = new Bundle();
			b.putBoolean("CLIENTES_NOVOS", true);
			intent.putExtras(b);
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	private void PopularListview(final int IdRota, final Context myContext) {
		// Recorded before querying so later handlers know which query mode the shown list came
		// from.
		idRotasNovos = IdRota;
		try {
			GerenciaConexao gerencia = new GerenciaConexao(myContext, "siscob", 1);
			Cursor cursor;
			Log.i("ROTA", IdRota + "");
			// Id -1 lists clients with CLI_ATIV 0 and no PAGAR_ESCRITORIO or CLI_PROXIMO_MES flag,
			// by name; id -2 lists clients whose contract number is in no ROTAS row.
			if (IdRota == -1 || IdRota == -2) {
				Log.e("SISCOB", "ENTROU ELSE");
				if (IdRota == -1) {
					cursor = gerencia.getSelect("SELECT * FROM CLIENTES WHERE CLI_ATIV = 0 and PAGAR_ESCRITORIO is null and CLI_PROXIMO_MES is null ORDER BY CLI_NOME");
				} else {
					cursor = gerencia.getSelect("select * from clientes where CLI_NUM_CONTRATO not in (select CLI_NUM_CONTRATO from rotas)");
					Log.e("SISCOB", "SEM ROTAS");
				}
			} else {
				// Any other id selects ROTAS rows whose RTC_ROT_ID_AUX equals it, left-joined to
				// CLIENTES and ordered by RTC_ORDEM then CLI_MUDOU_ROTA. The CLIENTE_ aliases keep
				// the client columns apart from route columns of the same name, and filtering on
				// RTC_ROT_ID_AUX lets a month-only route change show the client under its new
				// route.
				cursor = gerencia
						.getSelect("SELECT DISTINCT r.*, c.CLI_NOME as CLIENTE_NOME, c.CLI_AGENDAMENTO as CLIENTE_AGENDAMENTO, c.CLI_PROXIMO_MES as CLIENTE_PROX_MES, c.CLI_PAGO as CLIENTE_PAGO,  c.CLI_NUM_CONTRATO as CLIENTE_CONTRATO, r.CLI_NUM_CONTRATO, c.REF_LOG_COB, c.REF_END_COBRANCA, c.REF_BAI_COB, c.REF_NUMQL_COB FROM ROTAS r left join CLIENTES c on r.rtc_cli_id = c.cli_id where RTC_ROT_ID_AUX = "
								+ IdRota + " AND c.PAGAR_ESCRITORIO is null and (r.CLI_PROXIMO_MES is null or c.CLI_PROXIMO_MES is null) ORDER BY RTC_ORDEM, CLI_MUDOU_ROTA");
			}
			list = new ArrayList<Clientes>();
			int i = 0;
			// CheckBoxRemoverPagos is read once per reload, so changing it takes effect at the
			// next PopularListview call.
			SharedPreferences pref = new MyPreferenceShared(this).getPreferenceShared();
			boolean RemoverPagos;
			if (IdRota == -1 || IdRota == -2) {
				RemoverPagos = pref.getBoolean("CheckBoxRemoverPagos", false);

				while (cursor.moveToNext()) {
					// In the two special modes a non-null CLI_PAGO other than "0" counts as paid.
					// Paid rows are dropped when CheckBoxRemoverPagos is on and are otherwise
					// added with colour #006EA8; unpaid rows use the constructor without a colour.
					if (cursor.getString(cursor.getColumnIndex("CLI_PAGO")) != null && !cursor.getString(cursor.getColumnIndex("CLI_PAGO")).equals("0")) {
						if (!RemoverPagos) {
							adicionarItens(new Clientes(
									cursor.getString(cursor
											.getColumnIndex("CLI_NOME")),
									cursor.getString(cursor
											.getColumnIndex("CLI_NUM_CONTRATO")),
									cursor.getString(cursor
											.getColumnIndex("CLI_ID")),
									cursor.getString(cursor
											.getColumnIndex("CLI_AGENDAMENTO")),
									Color.parseColor("#006EA8"),
									cursor.getString(cursor
											.getColumnIndex("REF_LOG_COB"))
											+ " "
											+ cursor.getString(cursor.getColumnIndex("REF_END_COBRANCA")) + " "
											+ cursor.getString(cursor.getColumnIndex("REF_BAI_COB")) + " "
											+ cursor.getString(cursor.getColumnIndex("REF_NUMQL_COB"))));
						}
					} else {
						adicionarItens(new Clientes(
								cursor.getString(cursor
										.getColumnIndex("CLI_NOME")),
								cursor.getString(cursor
										.getColumnIndex("CLI_NUM_CONTRATO")),
								cursor.getString(cursor
										.getColumnIndex("CLI_ID")),
								cursor.getString(cursor
										.getColumnIndex("CLI_AGENDAMENTO")),
								cursor.getString(cursor
										.getColumnIndex("REF_LOG_COB"))
										+ " "
										+ cursor.getString(cursor
												.getColumnIndex("REF_END_COBRANCA"))
										+ " "
										+ cursor.getString(cursor
												.getColumnIndex("REF_BAI_COB"))
										+ " "
										+ cursor.getString(cursor
												.getColumnIndex("REF_NUMQL_COB"))));
					}
				}
				cursor.close();
			} else {

				RemoverPagos = pref.getBoolean("CheckBoxRemoverPagos", false);

				while (cursor.moveToNext()) {
					// Colour rules for route rows: no matching client is pink, paid with "1" is
					// blue, paid with any other value is purple, unpaid rows as downloaded
					// (CLI_MUDOU_ROTA "1") get no colour argument, and unpaid rows moved for this
					// month (CLI_MUDOU_ROTA 0) are orange.
					if (cursor.getString(cursor.getColumnIndex("CLIENTE_PAGO")) != null && !cursor.getString(cursor.getColumnIndex("CLIENTE_PAGO")).equals("0")) {
						// Paid route rows are kept only with CheckBoxRemoverPagos off and when the
						// route row's CLI_PROXIMO_MES is not "1".
						if (!RemoverPagos && !"1".equals(cursor.getString(cursor.getColumnIndex("CLI_PROXIMO_MES")))) {
							// CLIENTE_CONTRATO comes from the joined client, so it is null when
							// the left join found no CLIENTES row for RTC_CLI_ID.
							if (cursor.getString(cursor.getColumnIndex("CLIENTE_CONTRATO")) == null) {
								Log.e("SMARTCOB", "AKI");
								// Ids here come from RTC_CLI_ID on the route row, which is present
								// even when the joined client columns are null.
								adicionarItens(new Clientes(
										cursor.getString(cursor
												.getColumnIndex("CLI_NOME")),
										cursor.getString(cursor
												.getColumnIndex("CLI_NUM_CONTRATO")),
										cursor.getString(cursor
												.getColumnIndex("RTC_CLI_ID")),
										cursor.getString(cursor
												.getColumnIndex("CLI_AGENDAMENTO")),
										cursor.getString(cursor
												.getColumnIndex("RTC_ORDEM")),
										Integer.toString(i),
										Color.parseColor("#f60057"),
										cursor.getString(cursor
												.getColumnIndex("REF_LOG_COB"))
												+ " "
												+ cursor.getString(cursor
														.getColumnIndex("REF_END_COBRANCA"))
												+ " "
												+ cursor.getString(cursor
														.getColumnIndex("REF_BAI_COB"))
												+ " "
												+ cursor.getString(cursor
														.getColumnIndex("REF_NUMQL_COB"))));
							} else {
								if (cursor.getString(cursor.getColumnIndex("CLIENTE_PAGO")).equals("1")) {
									adicionarItens(new Clientes(
											cursor.getString(cursor
													.getColumnIndex("CLI_NOME")),
											cursor.getString(cursor
													.getColumnIndex("CLI_NUM_CONTRATO")),
											cursor.getString(cursor
													.getColumnIndex("RTC_CLI_ID")),
											cursor.getString(cursor
													.getColumnIndex("CLI_AGENDAMENTO")),
											cursor.getString(cursor
													.getColumnIndex("RTC_ORDEM")),
											Integer.toString(i),
											Color.parseColor("#006EA8"),
											cursor.getString(cursor
													.getColumnIndex("REF_LOG_COB"))
													+ " "
													+ cursor.getString(cursor
															.getColumnIndex("REF_END_COBRANCA"))
													+ " "
													+ cursor.getString(cursor
															.getColumnIndex("REF_BAI_COB"))
													+ " "
													+ cursor.getString(cursor
															.getColumnIndex("REF_NUMQL_COB"))));
								} else {
									adicionarItens(new Clientes(
											cursor.getString(cursor
													.getColumnIndex("CLI_NOME")),
											cursor.getString(cursor
													.getColumnIndex("CLI_NUM_CONTRATO")),
											cursor.getString(cursor
													.getColumnIndex("RTC_CLI_ID")),
											cursor.getString(cursor
													.getColumnIndex("CLI_AGENDAMENTO")),
											cursor.getString(cursor
													.getColumnIndex("RTC_ORDEM")),
											Integer.toString(i),
											Color.parseColor("#ae69d0"),
											cursor.getString(cursor
													.getColumnIndex("REF_LOG_COB"))
													+ " "
													+ cursor.getString(cursor
															.getColumnIndex("REF_END_COBRANCA"))
													+ " "
													+ cursor.getString(cursor
															.getColumnIndex("REF_BAI_COB"))
													+ " "
													+ cursor.getString(cursor
															.getColumnIndex("REF_NUMQL_COB"))));
								}
							}
						}
					} else {
						// Unpaid rows ignore CheckBoxRemoverPagos and are skipped only when
						// CLI_PROXIMO_MES is "1".
						if (!"1".equals(cursor.getString(cursor
								.getColumnIndex("CLI_PROXIMO_MES")))) {
							if (cursor.getString(cursor.getColumnIndex("CLIENTE_CONTRATO")) == null) {
								adicionarItens(new Clientes(
										cursor.getString(cursor
												.getColumnIndex("CLI_NOME")),
										cursor.getString(cursor
												.getColumnIndex("CLI_NUM_CONTRATO")),
										cursor.getString(cursor
												.getColumnIndex("RTC_CLI_ID")),
										cursor.getString(cursor
												.getColumnIndex("CLI_AGENDAMENTO")),
										cursor.getString(cursor
												.getColumnIndex("RTC_ORDEM")),
										Integer.toString(i),
										Color.parseColor("#f60057"),
										cursor.getString(cursor
												.getColumnIndex("REF_LOG_COB"))
												+ " "
												+ cursor.getString(cursor
														.getColumnIndex("REF_END_COBRANCA"))
												+ " "
												+ cursor.getString(cursor
														.getColumnIndex("REF_BAI_COB"))
												+ " "
												+ cursor.getString(cursor
														.getColumnIndex("REF_NUMQL_COB"))));
							} else {
								if ("1".equals(cursor.getString(cursor.getColumnIndex("CLI_MUDOU_ROTA")))) {
									adicionarItens(new Clientes(
											cursor.getString(cursor
													.getColumnIndex("CLI_NOME")),
											cursor.getString(cursor
													.getColumnIndex("CLI_NUM_CONTRATO")),
											cursor.getString(cursor
													.getColumnIndex("RTC_CLI_ID")),
											cursor.getString(cursor
													.getColumnIndex("CLI_AGENDAMENTO")),
											cursor.getString(cursor
													.getColumnIndex("RTC_ORDEM")),
											Integer.toString(i),
											cursor.getString(cursor
													.getColumnIndex("REF_LOG_COB"))
													+ " "
													+ cursor.getString(cursor
															.getColumnIndex("REF_END_COBRANCA"))
													+ " "
													+ cursor.getString(cursor
															.getColumnIndex("REF_BAI_COB"))
													+ " "
													+ cursor.getString(cursor
															.getColumnIndex("REF_NUMQL_COB"))));
								} else {
									adicionarItens(new Clientes(
											cursor.getString(cursor
													.getColumnIndex("CLI_NOME")),
											cursor.getString(cursor
													.getColumnIndex("CLI_NUM_CONTRATO")),
											cursor.getString(cursor
													.getColumnIndex("RTC_CLI_ID")),
											cursor.getString(cursor
													.getColumnIndex("CLI_AGENDAMENTO")),
											cursor.getString(cursor
													.getColumnIndex("RTC_ORDEM")),
											Integer.toString(i),
											Color.parseColor("#E56A33"),
											cursor.getString(cursor
													.getColumnIndex("REF_LOG_COB"))
													+ " "
													+ cursor.getString(cursor
															.getColumnIndex("REF_END_COBRANCA"))
													+ " "
													+ cursor.getString(cursor
															.getColumnIndex("REF_BAI_COB"))
													+ " "
													+ cursor.getString(cursor
															.getColumnIndex("REF_NUMQL_COB"))));
								}
							}
						}
					}
					// i counts every cursor row, including skipped rows and rows dropped as
					// duplicates, so the string given to Clientes is the cursor position. For
					// example, if row 0 is skipped, the first item added carries "1".
					i++;
				}
				cursor.close();
			}
			// Several callers run PopularListview on a worker thread, so all view work is posted
			// here: close the progress dialog, wrap the new list in a fresh adapter, reapply the
			// saved filters and toast the count.
			runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
					adapter = new ArrayAdapterRotasFixa(myContext,
							R.layout.inflate_listview_clientes1, list);
					listView.setAdapter(adapter);
					listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
					listView.setAdapter(adapter);
					// Filters are reapplied after setAdapter so they act on the new adapter and
					// not on the one it replaced.
					if (!textSearh.equals("")) {
						adapter.filter(textSearh);
					}
					if (!"".equals(DiaPagamentoPesquisa)) {
						adapter.filterDate(DiaPagamentoPesquisa);
					}
					// The count toast appears only when at least one row passes the filters.
					if (adapter.getCount() > 0) {
						Toast.makeText(ActivityRotas.this,
								Integer.toString(adapter.getCount()),
								Toast.LENGTH_LONG).show();
					}
				}
			});
			// The connection is closed after the runnable is posted; the runnable reads only list,
			// which is already fully built by then.
			gerencia.fechar();
		} catch (Exception e1) {
			// On any exception only an empty runnable is posted, so no adapter is built and no
			// message is shown.
			runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}

	}
	/**
	 * Items are compared by titular name with a linear scan. Two rows with the same name, such as
	 * two contracts of one client, give one list entry, the first in query order.
	 */
	private void adicionarItens(Clientes itens) {
		boolean valida = true;
		for (int x = 0; x < list.size(); x++) {
			if (list.get(x).getNomeTitular().equals(itens.getNomeTitular())) {
				valida = false;

			}
		}
		if (valida) {
			list.add(itens);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the route picker from onCreate. Its result is parsed here as a route
		// id, and a cancel finishes this screen. The payment-day popups (searchDate and
		// searchDateRota) answer under request code 2.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// The picker returns the route id as a string in the "result" extra; it is kept as
				// text and parsed on each reload.
				idRota = data.getStringExtra("result");

				try {
					dialog = ProgressDialog.show(this, getString(R.string.app_name), "Buscando dados, aguarde...");
					// The query runs off the UI thread; the runnable posted inside PopularListview
					// later closes the progress dialog and sets the adapter.
					new Thread(new Runnable() {
						@Override
						public void run() {

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
								}
							});

							PopularListview(Integer.parseInt(idRota), ActivityRotas.this);
							dialog.dismiss();
						}
					}).start();
					dialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(this, "Erro ao buscar dados no Banco de Dados!", Toast.LENGTH_LONG).show();
				}

			}
			// Cancelling the picker closes this screen, because there is no route to show.
			if (resultCode == Activity.RESULT_CANCELED) {
				finish();

				}

		}
		// The chosen payment day filters the current adapter and is stored so later reloads filter
		// the same way.
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				String ItemSelecionado = data.getStringExtra("result");
				adapter.filterDate(ItemSelecionado);
				DiaPagamentoPesquisa = ItemSelecionado;
				if (adapter.getCount() > 0) {
					Toast.makeText(this, Integer.toString(adapter.getCount()),
							Toast.LENGTH_LONG).show();
				}
			}
			if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(this, "Cancelou", Toast.LENGTH_LONG).show();
			}

		}
		// RESULT_OK from the address screen is either a route change or a reschedule. With
		// CheckBoxRotaPordia on and the mode not -1, or off and the mode -2, the route picker
		// opens with CLIENTES_NOVOS false under request code 4. These are the same conditions
		// under which onItemLongClick sends "tela" = "rotas". Otherwise the result is the id of
		// the client to reschedule.
		if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					SharedPreferences pref = new MyPreferenceShared(this).getPreferenceShared();
					boolean RotaPorDia = pref.getBoolean("CheckBoxRotaPordia", false);
					if (RotaPorDia && idRotasNovos != -1) {
						Intent intent = new Intent(this, ActivityListarRotas.class);
						Bundle b = new Bundle();
						b.putBoolean("CLIENTES_NOVOS", false);
						intent.putExtras(b);
						startActivityForResult(intent, 4);
					} else if (!RotaPorDia && idRotasNovos == -2) {
						Intent intent = new Intent(this, ActivityListarRotas.class);
						Bundle b = new Bundle();
						b.putBoolean("CLIENTES_NOVOS", false);
						intent.putExtras(b);
						startActivityForResult(intent, 4);
					} else {
						CLI_ID_AGENDAMENTO = data.getStringExtra("result");
						// Devices whose name contains the manufacturer string checked here get a
						// plain DatePickerDialog that starts on today's date and reports to
						// onDateSetSamsung; other devices get a picker fragment.
						if (getDeviceName().toUpperCase().contains("SAMSUNG")) {
							final Calendar c = Calendar.getInstance();
							int year = c.get(Calendar.YEAR);
							int month = c.get(Calendar.MONTH);
							int day = c.get(Calendar.DAY_OF_MONTH);

							DatePickerDialog dpd = new DatePickerDialog(ActivityRotas.this, new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view,
										int year, int monthOfYear, int dayOfMonth) {
									onDateSetSamsung(year, monthOfYear, dayOfMonth);
								}
							}, year, month, day);
							dpd.show();

						} else {
							// API 21 and above use DatePickerFragmentLolipop1 and lower levels use
							// DatePickerFragment1, both shown under the tag "datePickers".
							if (Build.VERSION.SDK_INT > 20) {
								Log.e("VERSION", Integer.toString(Build.VERSION.SDK_INT));
								DialogFragment newFragment = new DatePickerFragmentLolipop1();
								newFragment.show(getFragmentManager(), "datePickers");
							} else {
								DialogFragment newFragment = new DatePickerFragment1();
								newFragment.show(getFragmentManager(), "datePickers");
							}
						}
					}
				} catch (Exception e) {
					Toast.makeText(this, "Erro ao buscar dados no Banco de Dados!", Toast.LENGTH_LONG).show();
				}
			}

		}
		// Result code 100 from the address screen carries a client id in "result" and, after the
		// user confirms, marks that client for next month.
		if (requestCode == 3) {
			if (resultCode == 100) {
				final String results = data.getStringExtra("result");
				MyAlertDialog dialog = new MyAlertDialog(ActivityRotas.this, getString(R.string.app_name), "Deseja Marcar o Cliente pro Próximo Mês ?");
				dialog.getBuilder().setPositiveButton("Sim", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						try {

							Toast.makeText(ActivityRotas.this, results, Toast.LENGTH_LONG).show();
							GerenciaConexao gerencias = new GerenciaConexao(ActivityRotas.this,
									"siscob", 1);
							int idCliente = Integer.parseInt(results);
							// Both tables are set to '1'. The -1 query excludes any client with
							// CLI_PROXIMO_MES set, and the route query excludes rows where both
							// the route and client flags are set, so the client drops out of the
							// list on reload.
							gerencias.SQLPadrao("UPDATE CLIENTES SET CLI_PROXIMO_MES = '1' WHERE CLI_ID = " + idCliente);
							gerencias
									.SQLPadrao("UPDATE ROTAS SET CLI_PROXIMO_MES = '1' WHERE RTC_CLI_ID = "
											+ idCliente);
							gerencias.fechar();
							// The reload runs directly on the UI thread inside the dialog click.
							PopularListview(Integer.parseInt(idRota), ActivityRotas.this);
						} catch (Exception e) {
							Toast.makeText(ActivityRotas.this, e.toString(), Toast.LENGTH_LONG).show();
						}
					}
				});
				dialog.getBuilder().setNegativeButton("Não", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				dialog.Show();
			}
			if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(this, "Cancelou", Toast.LENGTH_LONG).show();
			}
		}
		// The route picker under request code 4 returns the target route id; CheckBoxRotaDefitiva
		// selects both the confirmation text and whether the move is permanent.
		if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK) {
				final String idRotaAltera = data.getStringExtra("result");
				SharedPreferences pref = new MyPreferenceShared(this).getPreferenceShared();
				final boolean rotadef = pref.getBoolean("CheckBoxRotaDefitiva", false);
				MyAlertDialog myDialog;
				if (rotadef) {
					myDialog = new MyAlertDialog(ActivityRotas.this, getString(R.string.app_name), "Deseja mudar o cliente definitivamente de Rota? A opção de altera definitavamente esta marcada em Envios !");
				} else {
					myDialog = new MyAlertDialog(ActivityRotas.this, getString(R.string.app_name), "Deseja  mudar o cliente de Rota somente esse mês?");
				}
				myDialog.getBuilder().setPositiveButton("Sim", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							GerenciaConexao gerencia = new GerenciaConexao(ActivityRotas.this, "siscob", 1);
							int idCliente = Integer.parseInt(ID_CLIENTE);
							int idRotaNova = Integer.parseInt(idRotaAltera);
							// A permanent move applies when the list shows clients without a route
							// (-2) or the preference is set. It copies the client's name,
							// contract, payment day and appointment into a new ROTAS row for the
							// target route.
							if (idRotasNovos == -2 || rotadef) {
								Cursor cursor = gerencia.getSelect("SELECT * FROM CLIENTES WHERE CLI_ID = " + idCliente);
								String CLI_NOME = "";
								String CLI_NUM_CONTRATO = "";
								String CLI_DIA_PAGAMENTO = "";
								String CLI_AGENDAMENTO = "";
								String ROT_DESCRICAO = "";
								int RTC_ORDEM = 0;
								while (cursor.moveToNext()) {
									CLI_NOME = cursor.getString(cursor.getColumnIndex("CLI_NOME"));
									CLI_NUM_CONTRATO = cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO"));
									CLI_DIA_PAGAMENTO = cursor.getString(cursor.getColumnIndex("CLI_DIA_PAGAMENTO"));
									CLI_AGENDAMENTO = cursor.getString(cursor
											.getColumnIndex("CLI_AGENDAMENTO"));
								}
								cursor.close();
								// The new row's order is one past the target route's highest
								// RTC_ORDEM; for example, a route whose highest order is 7 gets
								// the client at 8, the end of its sequence.
								cursor = gerencia.getSelect("SELECT ROT_DESCRICAO, MAX(RTC_ORDEM) AS ORDEM FROM ROTAS WHERE RTC_ROT_ID = " + idRotaNova);
								while (cursor.moveToNext()) {
									ROT_DESCRICAO = cursor.getString(cursor.getColumnIndex("ROT_DESCRICAO"));
									RTC_ORDEM = cursor.getInt(cursor.getColumnIndex("ORDEM")) + 1;
								}
								List<BeanRotas> rotas = new ArrayList<BeanRotas>();
								rotas.add(new BeanRotas(Integer.parseInt(idRotaAltera), ROT_DESCRICAO,
										ID_CLIENTE, RTC_ORDEM, CLI_NOME,
										CLI_NUM_CONTRATO, CLI_DIA_PAGAMENTO, CLI_AGENDAMENTO));
								gerencia.MultipleInsertRotas(rotas);
								// This update runs after the insert, so every ROTAS row of the
								// client, the new one included, gets CLI_MUDOU_DEFINITIVO '1'.
								gerencia.SQLPadrao("UPDATE ROTAS SET CLI_MUDOU_DEFINITIVO = '1' WHERE RTC_CLI_ID =  '" + idCliente + "'");
								// With the definitive preference on, the client's row in the
								// current route is deleted, so the client remains only in the
								// target route.
								if (rotadef) {
									gerencia.SQLPadrao("DELETE FROM ROTAS WHERE RTC_CLI_ID = '" + idCliente + "' and RTC_ROT_ID = '" + Integer.parseInt(idRota) + "'");
								}
								cursor.close();
							} else {
								// A month-only move just points RTC_ROT_ID_AUX at the new route
								// and sets CLI_MUDOU_ROTA 0. The route query filters on
								// RTC_ROT_ID_AUX, so the client leaves this list and shows in the
								// target route with the moved-this-month colour when unpaid.
								gerencia.SQLPadrao("UPDATE ROTAS SET RTC_ROT_ID_AUX = " + idRotaNova + ", CLI_MUDOU_ROTA = 0 WHERE RTC_CLI_ID =  '" + idCliente + "'");
							}
							// The reload uses the same worker-thread pattern as the first load,
							// and PopularListview closes this progress dialog through its posted
							// runnable.
							dialog = ProgressDialog.show(ActivityRotas.this,getString(R.string.app_name), "Buscando dados, aguarde5...");
							new Thread(new Runnable() {
								@Override
								public void run() {

									runOnUiThread(new Runnable() {
										@Override
										public void run() {
										}
									});
									PopularListview(Integer.parseInt(idRota), ActivityRotas.this);
									dialog.dismiss();
								}
							}).start();
							gerencia.fechar();
						} catch (Exception e) {
							Toast.makeText(ActivityRotas.this, "Erro ao buscar dados no Banco de Dados!", Toast.LENGTH_LONG).show();
						}
					}
				});
				myDialog.getBuilder().setNegativeButton("Não", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				myDialog.Show();
			}
		}
	}
	/**
	 * The lock flag and password are read from CONFIGURACOES. Flag 0 opens the installment screen
	 * when the device time is automatic; flag 1 also requires UtilGeratePass.GeratePass to equal
	 * the stored password. Any other value opens nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		Cursor cursor = gerencia.getSelect("SELECT FUN_BLOQUEADO, SENHA_USADA_BLOQUEADO FROM CONFIGURACOES");
		int bloqueado = 0;
		String senha = "";
		while (cursor.moveToNext()) {
			// If the table has several rows, the last one read decides the flag and password.
			bloqueado = cursor.getInt(0);
			senha = cursor.getString(1);
		}
		if (bloqueado == 0) {
			// When UtiltCheckDateTimeLive.Check fails, a non-cancelable dialog offers the system
			// date settings instead of opening the installment screen.
			if (UtiltCheckDateTimeLive.Check(this)) {
				// Name, contract and id are read from the row's view holder, so the screen
				// receives the values the row displays.
				ClientesViewHolderFixa viewHolder = (ClientesViewHolderFixa) view.getTag();
				String nomeCliente = viewHolder.getTextView().getText()
						.toString();
				String numContrato = viewHolder.getTextView1().getText()
						.toString();
				String idCliente = viewHolder.getTextView2().getText()
						.toString();
					
				Bundle params = new Bundle();
				Intent intent = new Intent(this, ActivityBaixarParcela.class);
				params.putString("NomeCliente", nomeCliente);
				params.putString("NumContrato", numContrato);
				params.putString("idCliente", idCliente);
				intent.putExtras(params);
				startActivity(intent);
			} else {
				MyAlertDialog dialog;
				dialog = new MyAlertDialog(
						this,
						getString(R.string.app_name),
						"A Data e a Hora não esta Automática ! Coloque Automática nas Configurações.");
				dialog.getBuilder().setCancelable(false);
				dialog.getBuilder().setPositiveButton(
						"Configurações",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The action string opens the platform's date and time settings.
								Intent intent = new Intent(
										"android.settings.DATE_SETTINGS");
								dialog.cancel();
								startActivity(intent);
							}
						});
				dialog.Show();
			}
		}
		if (bloqueado == 1) {
			if (UtilGeratePass.GeratePass(this).equals(senha)) {
				if (UtiltCheckDateTimeLive.Check(this)) {
					ClientesViewHolderFixa viewHolder = (ClientesViewHolderFixa) view
							.getTag();
					String nomeCliente = viewHolder.getTextView().getText()
							.toString();
					String numContrato = viewHolder.getTextView1().getText()
							.toString();
					String idCliente = viewHolder.getTextView2().getText()
							.toString();

					Bundle params = new Bundle();
					Intent intent = new Intent(this, ActivityBaixarParcela.class);
					params.putString("NomeCliente", nomeCliente);
					params.putString("NumContrato", numContrato);
					params.putString("idCliente", idCliente);
					intent.putExtras(params);
					startActivity(intent);
				} else {
					MyAlertDialog dialog;
					dialog = new MyAlertDialog(
							this,
							getString(R.string.app_name),
							"A Data e a Hora não esta Automática ! Coloque Automática nas Configurações.");
					dialog.getBuilder().setCancelable(false);
					dialog.getBuilder().setPositiveButton(
							"Configurações",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											"android.settings.DATE_SETTINGS");
									startActivity(intent);
								}
							});
					dialog.Show();
				}
			} else {
				Toast.makeText(this, "A Senha Utilizada não é mais Válida !",
						Toast.LENGTH_LONG).show();
			}
		}
		cursor.close();
		gerencia.fechar();
		dialog.dismiss();
	}
	/**
	 * Loads the client's address, reference point and phones and passes them to ActivityEndereco
	 * under request code 3, whose result onActivityResult handles.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long arg3) {
		ClientesViewHolderFixa viewHolder = (ClientesViewHolderFixa) view.getTag();
		String cli_id = viewHolder.getTextView2().getText().toString();
		Bundle params = new Bundle();
		Intent intent = new Intent(this, ActivityEndereco.class);
		// The id shown in the row must be a whole number, because it is parsed with
		// Integer.parseInt and used in the query.
		int idCliente = Integer.parseInt(cli_id);
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		
		
		Cursor cursor = gerencia
				.getSelect("SELECT REF_LOG_COB, REF_END_COBRANCA,REF_NUMQL_COB, REF_BAI_COB, REF_MUN_COB, REF_PONTO_REF, CLI_ID, CLI_TELEFONE, CLI_CELULAR FROM CLIENTES WHERE CLI_ID ="
						+ idCliente);		
		while (cursor.moveToNext()) {
			params.putString(
					"Endereco",
					cursor.getString(cursor.getColumnIndex("REF_LOG_COB"))
							+ " "
							+ cursor.getString(cursor
									.getColumnIndex("REF_END_COBRANCA")));
			// The district is sent with its "Bairro: " label already attached.
			params.putString(
					"Bairro",
					"Bairro: "
							+ cursor.getString(cursor.getColumnIndex("REF_BAI_COB")));
			params.putString(
					"Numero",
					cursor.getString(cursor.getColumnIndex("REF_NUMQL_COB")));
			params.putString("Complemento", cursor.getString(cursor
					.getColumnIndex("REF_PONTO_REF")));
			params.putString("Telefone1", cursor.getString(cursor
					.getColumnIndex("CLI_TELEFONE")));
			params.putString("Telefone2", cursor.getString(cursor
					.getColumnIndex("CLI_CELULAR")));
			ID_CLIENTE = cli_id;
		}
		// ID_CLIENTE is set even when the query returns no row, so the request code 4 handler
		// still knows which client was pressed.
		ID_CLIENTE = cli_id;
		params.putInt("idCliente", idCliente);
		SharedPreferences pref = new MyPreferenceShared(this).getPreferenceShared();
		boolean RotaPorDia = pref.getBoolean("CheckBoxRotaPordia", false);
		// These conditions match the ones in the request code 3 handler: when "tela" is "rotas", a
		// RESULT_OK from the address screen leads to the route picker rather than to the date
		// picker.
		if (!RotaPorDia && idRotasNovos == -2) {
			params.putString("tela", "rotas");
		}
		if (RotaPorDia && idRotasNovos != -1) {
			params.putString("tela", "rotas");
		}
		cursor.close();
		gerencia.fechar();
		intent.putExtras(params);
		startActivityForResult(intent, 3);
		return true;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The SearchView is built in code and attached as the action view of the searchRotas item;
		// its listener filters through the static adapter.
		getSupportMenuInflater().inflate(R.menu.menu_tela_rotas, menu);
		MenuItem item = menu.findItem(R.id.searchRotas);
		sv = new SearchView(this);
		sv.setOnQueryTextListener(new MenuListener(this));
		item.setActionView(sv);
		return true;
	}

	/**
	 * Static, so it reaches the adapter and the search text only through the static fields of the
	 * activity.
	 */
	static class MenuListener implements SearchView.OnQueryTextListener {
		private Context context;

		public MenuListener(Context context) {
			this.context = context;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			// Each keystroke filters the current adapter and records the text so the next reload
			// applies it again.
			adapter.filter(newText);
			textSearh = newText;
			// Returning false leaves the default handling to the SearchView.
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		// Both date-search items open the same payment-day screen under request code 2.
		case R.id.searchDate:
			Intent intent = new Intent(this,
					pesquisa_diapagamento_clientes.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.searchDateRota:
			Intent intent1 = new Intent(this,
					pesquisa_diapagamento_clientes.class);
			startActivityForResult(intent1, 2);
			break;
		// The sequence editor receives the current route id and is started without a result; when
		// the user comes back, onRestart reloads the list with any new order.
		case R.id.movimentarClientes:
			Bundle b = new Bundle();
			b.putString("IdRotas", idRota);
			Intent intent2 = new Intent(this,
					ActivityAlterarSequenciaRotas.class);
			intent2.putExtras(b);
			startActivity(intent2);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs each time the activity returns after being stopped, including after the installment,
	 * address and sequence screens. It reloads the current route and restores the saved scroll
	 * position.
	 */
	@Override
	protected void onRestart() {
		dialog = ProgressDialog.show(this, getString(R.string.app_name),
				"Buscando dados, aguarde...2");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker thread only posts back to the UI thread, so the query and the list
				// update both run there.
				runOnUiThread(new Runnable() {
					public void run() {
						PopularListview(Integer.parseInt(idRota),
								ActivityRotas.this);
						listView.setSelection(position);
						dialog.dismiss();
					}
				});

			}
		}).start();
		super.onRestart();
	}
	@Override
	protected void onDestroy() {
		// Static state outlives the activity, so it is reset here; otherwise a new instance would
		// start with the old filters, adapter and scroll position.
		textSearh = "";
		DiaPagamentoPesquisa = "";
		adapter = null;
		position = 0;
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		// Saved here so onRestart and the date handlers can scroll back to the same row after a
		// reload.
		position = listView.getFirstVisiblePosition();
		super.onPause();
	}

	/**
	 * monthOfYear from a DatePicker is zero-based, so one is added before it is stored. Picking day
	 * 5 of the third month writes CLI_AGENDAMENTO = '5' and CLI_AGENDAMENTO_COMPLETO = '5/3/<year>'.
	 * On API 20 and below the write happens only when DatePickerFragment1.clickButton is set.
	 */
	@Override
	public void onDateSet(DatePicker arg0, final int ano, final int mes, final int dia) {
		// On API 21 and above the date is written at once; the worker thread only posts the writes
		// and the reload back to the UI thread.
		if (Build.VERSION.SDK_INT > 20) {
			try {
				// CLI_ID_AGENDAMENTO must be a whole number; if it is not, parsing fails before
				// the progress dialog is shown and the error toast appears.
				final int idAgendamento = Integer.parseInt(CLI_ID_AGENDAMENTO);
				dialog = ProgressDialog.show(ActivityRotas.this, getString(R.string.app_name),
						"Buscando dados, aguarde....");
				new Thread(new Runnable() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								GerenciaConexao gerenciaConexao = new GerenciaConexao(ActivityRotas.this,
										"siscob", 1);
								// Both tables receive the day, the full date and
								// CLI_ALTEROU_AGENDAMENTO '1', because the route list reads its
								// columns from ROTAS while CLIENTES holds the client record.
								gerenciaConexao.SQLPadrao("UPDATE CLIENTES SET CLI_AGENDAMENTO = '" + dia + "', CLI_AGENDAMENTO_COMPLETO = '" + dia + "/" + (mes + 1) + "/" + ano + "', CLI_ALTEROU_AGENDAMENTO = '1' WHERE CLI_ID = " + idAgendamento);
								gerenciaConexao.SQLPadrao("UPDATE ROTAS SET CLI_AGENDAMENTO = '" + dia + "', CLI_AGENDAMENTO_COMPLETO = '" + dia + "/" + (mes + 1) + "/" + ano+ "', CLI_ALTEROU_AGENDAMENTO = '1' WHERE RTC_CLI_ID = " + idAgendamento);								
								gerenciaConexao.fechar();
								PopularListview(Integer.parseInt(idRota),ActivityRotas.this);
								listView.setSelection(position);
							}
						});

					}
				}).start();
			} catch (Exception e) {
				Toast.makeText(ActivityRotas.this, "Erro ao Agendar", Toast.LENGTH_LONG).show();
			} 
		} else {
			// On lower API levels the flag from DatePickerFragment1 must be set before anything is
			// written.
			if (DatePickerFragment1.clickButton) {
				try {
					final int idAgendamento = Integer.parseInt(CLI_ID_AGENDAMENTO);
					dialog = ProgressDialog.show(ActivityRotas.this,getString(R.string.app_name),
							"Buscando dados, aguarde14...");
					new Thread(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									GerenciaConexao gerenciaConexao = new GerenciaConexao(ActivityRotas.this,
											"siscob", 1);
									gerenciaConexao.SQLPadrao("UPDATE CLIENTES SET CLI_AGENDAMENTO = '"+ dia + "', CLI_AGENDAMENTO_COMPLETO = '" + dia + "/" + (mes + 1) + "/" + ano + "', CLI_ALTEROU_AGENDAMENTO = '1' WHERE CLI_ID = " + idAgendamento);
									gerenciaConexao.SQLPadrao("UPDATE ROTAS SET CLI_AGENDAMENTO = '" + dia + "', CLI_AGENDAMENTO_COMPLETO = '" + dia + "/" + (mes + 1) + "/" + ano + "', CLI_ALTEROU_AGENDAMENTO = '1' WHERE RTC_CLI_ID = " + idAgendamento);
									gerenciaConexao.fechar();
									PopularListview(Integer.parseInt(idRota),ActivityRotas.this);
									listView.setSelection(position);
								}
								});
							}
						}).start();
				} catch (Exception e) {
					Toast.makeText(ActivityRotas.this, "Erro ao Agendar",Toast.LENGTH_LONG).show();
					}
				}
			}
		}

	/**
	 * Writes the same columns as onDateSet, but synchronously on the calling thread, then reloads
	 * the list and restores the scroll position. mes is zero-based, as in onDateSet, so 1 is added
	 * when the full date is built.
	 */
	public void onDateSetSamsung(int ano, int mes, int dia) {

		GerenciaConexao gerenciaConexao = new GerenciaConexao(this, "siscob", 1);
		try {
			int idAgendamento = Integer.parseInt(CLI_ID_AGENDAMENTO);
			gerenciaConexao.SQLPadrao("UPDATE CLIENTES SET CLI_AGENDAMENTO = '" + dia + "', CLI_AGENDAMENTO_COMPLETO = '" + dia + "/" + (mes + 1) + "/" + ano
						+ "', CLI_ALTEROU_AGENDAMENTO = '1' WHERE CLI_ID = " + idAgendamento);
			gerenciaConexao.SQLPadrao("UPDATE ROTAS SET CLI_AGENDAMENTO = '" + dia + "', CLI_AGENDAMENTO_COMPLETO = '" + dia + "/" + (mes + 1) + "/" + ano
						+ "', CLI_ALTEROU_AGENDAMENTO = '1' WHERE RTC_CLI_ID = " + idAgendamento);								
			gerenciaConexao.fechar();
				PopularListview(Integer.parseInt(idRota),ActivityRotas.this);
				listView.setSelection(position);
		} catch (Exception e) {
				// The exception text is added to the toast, so a parse or database failure shows
				// its cause.
				Toast.makeText(ActivityRotas.this, "Erro ao Agendar" + e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Avoids repeating the manufacturer when the model already starts with it. For example,
	 * manufacturer "xyz" with model "Tab 1" gives "Xyz Tab 1", and model "xyz Tab 1" gives "Xyz
	 * Tab 1".
	 */
	public String getDeviceName() {

		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
	}
		}

	/**
	 * Returns "" for null or empty input and changes only the first character; for example, "abc"
	 * becomes "Abc", and "ABC" is returned as it is.
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
			if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}
}
