/*
 * Lists clients from the local "siscob" database for collection, colours each row by payment
 * state, and routes the user to payment, address and rescheduling screens. onCreate and later
 * reloads go through PopularListview, which rebuilds the adapter and reapplies the search text and
 * payment-day filters kept in static fields. Menu items start the payment-day and locality screens
 * with request codes 1 and 2, and a long press starts the address screen with code 3;
 * onActivityResult dispatches on these codes. A code 3 OK result opens a date picker whose
 * callback writes the schedule to CLIENTES and ROTAS, while code 100 offers to move the client to
 * next month.
 */
package br.com.valbedex.siscob;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import br.com.valbedex.siscob.db.GerenciaConexao;
import br.com.valbedex.siscob.listviewclientes.Clientes;
import br.com.valbedex.siscob.listviewclientes.ClientesArrayAdapter;
import br.com.valbedex.siscob.listviewclientes.ClientesViewHolder;
import br.com.valbedex.util.DatePickerFragment;
import br.com.valbedex.util.DatePickerFragmentLolipop;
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
 * The activity is itself the list's click and long-click listener, set in onCreate, and implements
 * OnDateSetListener so onDateSet can store the date chosen for CLI_ID_AGENDAMENTO.
 */
public class ActivityClientesReceber extends SherlockFragmentActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, DatePickerDialog.OnDateSetListener {
	private ListView listView;
	/**
	 * Static so the static MenuListener can filter it without holding an activity reference; it is
	 * replaced on every PopularListview call and set to null in onDestroy.
	 */
	private static ClientesArrayAdapter adapter;
	private static SearchView sv;

	// guarda em um registro
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	/**
	 * The filter values are static so they outlive a single PopularListview call: textSearh and
	 * DiaPagamentoPesquisa are reapplied to each new adapter, and BairroPesquisa and
	 * MunicipioPesquisa are passed back to PopularListview after restarts and updates; onDestroy
	 * clears all four.
	 */
	private static String textSearh = "";
	private static String BairroPesquisa = "";
	private static String MunicipioPesquisa = "";
	private static String DiaPagamentoPesquisa = "";
	/**
	 * First visible row, saved in onPause and restored with setSelection after each reload.
	 */
	private static int position;
	/**
	 * Client id returned by the address screen (request 3) and spliced into the WHERE clause of
	 * the schedule UPDATEs, so it must be set before a date callback arrives.
	 */
	private String CLI_ID_AGENDAMENTO = "";
	boolean clickButton = false;

	/**
	 * When true, clients marked for next month stay in the list and sort after the name.
	 */
	private boolean sairProximoMes = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_clientes);
		Log.i("RECEBER", "onCreate");

		pref = new MyPreferenceShared(this).getPreferenceShared();
		editor = pref.edit();

		// Read only here, so a change to this preference takes effect the next time the activity
		// is created.
		sairProximoMes = pref.getBoolean("CheckBoxProximoMes", false);
		// ActionBar ----------------------------
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		getSupportActionBar().setTitle(
				Html.fromHtml("<font color='#006EA8'>" + getString(R.string.app_name) + "</font>"));
		getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#33CCCC")));
		// --------------------------------------

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Empty arguments skip the locality filter, so the first load shows every client that the
		// preference rules allow.
		PopularListview("", "");
	}

	
	/**
	 * Counts the client's CONTAS_RECEBER rows, joined by REC_CLI_ID, by stepping through the
	 * cursor, and returns 0 when there are none. It opens and closes its own connection, so each
	 * call from the PopularListview loop costs one extra query.
	 */
	private int checarPagamento(int cli_id){
		Cursor cursor;
		int cont = 0;
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		cursor = gerencia.getSelect("SELECT * FROM CLIENTES inner join CONTAS_RECEBER on REC_CLI_ID = CLI_ID WHERE CLI_ID =" + cli_id);
		while(cursor.moveToNext()){
			cont++;
		}
		cursor.close();
		gerencia.fechar();
		
		return cont;
	}
	
	/**
	 * The locality filter applies only when both arguments are non-empty. If either is empty,
	 * every client is listed. All queries drop clients with PAGAR_ESCRITORIO set. Whether
	 * CLI_PROXIMO_MES rows are dropped depends on the preference.
	 */
	private void PopularListview(String bairro, String municipio) {
		Cursor cursor;
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);

		try {

			if (!bairro.equals("") && !municipio.equals("")) {
				Toast.makeText(getApplicationContext(), "remover", Toast.LENGTH_LONG).show();

				// Without the preference, rows with any CLI_PROXIMO_MES value are excluded; with
				// it they are kept and ordered by name, then by CLI_PROXIMO_MES.
				if(!sairProximoMes){			
				
					// sqlEscapeString turns each locality value into a quoted SQL string literal
					// before it is concatenated.
					cursor = gerencia.getSelect("SELECT * FROM CLIENTES  WHERE REF_MUN_COB = " + DatabaseUtils.sqlEscapeString(municipio)
						+ " AND REF_BAI_COB = " + DatabaseUtils.sqlEscapeString(bairro) + " AND PAGAR_ESCRITORIO is null and CLI_PROXIMO_MES is null  ORDER BY CLI_NOME");
				}else{
					cursor = gerencia.getSelect("SELECT * FROM CLIENTES  WHERE REF_MUN_COB = " + DatabaseUtils.sqlEscapeString(municipio)
							+ " AND REF_BAI_COB = " + DatabaseUtils.sqlEscapeString(bairro) + " AND PAGAR_ESCRITORIO is null  ORDER BY CLI_NOME, CLI_PROXIMO_MES");
				}

			} else {

				if(!sairProximoMes){
					cursor = gerencia.getSelect("SELECT * FROM CLIENTES WHERE PAGAR_ESCRITORIO is null and CLI_PROXIMO_MES is null ORDER BY CLI_NOME");
				}else{
					cursor = gerencia.getSelect("SELECT * FROM CLIENTES WHERE PAGAR_ESCRITORIO is null ORDER BY CLI_NOME, CLI_PROXIMO_MES");
				}
			}

			// The row count is shown only when at least one client matched.
			if (cursor.getCount() > 0) {
				Toast.makeText(this, Integer.toString(cursor.getCount()), Toast.LENGTH_LONG).show();
			}

			List<Clientes> list = new ArrayList<Clientes>();

			// CheckBoxRemoverPagos is read fresh on every rebuild, unlike CheckBoxProximoMes,
			// which is read once in onCreate.
			boolean RemoverPagos = new MyPreferenceShared(this).getPreferenceShared().getBoolean("CheckBoxRemoverPagos",
					false);
			// Each row falls into one of three cases: CLI_PAGO set and not "0", otherwise
			// CLI_PROXIMO_MES set, otherwise the plain case. Rows in the first case are dropped
			// entirely when CheckBoxRemoverPagos is true.
			while (cursor.moveToNext()) {

				// a cor do item depende da situacao de pagamento do cliente
				if (cursor.getString(cursor.getColumnIndex("CLI_PAGO")) != null
						&& !cursor.getString(cursor.getColumnIndex("CLI_PAGO")).equals("0")) {
					if (!RemoverPagos) {

						// CLI_PAGO exactly "1" gets #006EA8, or #74b2e0 when the receipt count
						// differs from 1; for example 2 receipts gives 1 - 2 = -1, so #74b2e0. Any
						// other non-zero CLI_PAGO gets #ae69d0 with no receipt check.
						if(cursor.getString(cursor.getColumnIndex("CLI_PAGO")).equals("1")){							
							
							// This branch runs only when CLI_PAGO is "1", so the parse always
							// yields 1.
							int qtd_recebimentos = Integer.parseInt(cursor.getString(cursor.getColumnIndex("CLI_PAGO")));
							
							
							String cor = "#006EA8";
							
							// CLI_ID is parsed as an int; a non-numeric id throws
							// NumberFormatException, which the outer catch turns into a toast, and
							// the previous adapter stays in place.
							if(qtd_recebimentos - checarPagamento(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CLI_ID")))) != 0){
								cor = "#74b2e0";
							}
							
							// The address is the street type, street, neighbourhood and number
							// joined by single spaces; a null column appears as the text "null".
							list.add(new Clientes(cursor.getString(cursor.getColumnIndex("CLI_NOME")), cursor
									.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")), cursor.getString(cursor
									.getColumnIndex("CLI_ID")), cursor.getString(cursor.getColumnIndex("CLI_AGENDAMENTO")),
									Color.parseColor(cor),
									cursor.getString(cursor.getColumnIndex("REF_LOG_COB")) + " "
											+ cursor.getString(cursor.getColumnIndex("REF_END_COBRANCA")) + " "
											+ cursor.getString(cursor.getColumnIndex("REF_BAI_COB")) + " "
											+ cursor.getString(cursor.getColumnIndex("REF_NUMQL_COB"))));
							
												
						}else{
						list.add(new Clientes(cursor.getString(cursor.getColumnIndex("CLI_NOME")), cursor
								.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")), cursor.getString(cursor
								.getColumnIndex("CLI_ID")), cursor.getString(cursor.getColumnIndex("CLI_AGENDAMENTO")),
								Color.parseColor("#ae69d0"),
								cursor.getString(cursor.getColumnIndex("REF_LOG_COB")) + " "
										+ cursor.getString(cursor.getColumnIndex("REF_END_COBRANCA")) + " "
										+ cursor.getString(cursor.getColumnIndex("REF_BAI_COB")) + " "
										+ cursor.getString(cursor.getColumnIndex("REF_NUMQL_COB"))));
						}
					}
						
				} else if(cursor.getString(cursor.getColumnIndex("CLI_PROXIMO_MES")) != null){
								
					int qtd_recebimentos = cursor.getInt(cursor.getColumnIndex("CLI_PAGO"));
								
								
					// #000080 is kept only when checarPagamento returns the same value as
					// CLI_PAGO.
					String cor = "#000080";
								
					// With CLI_PAGO null or "0", any CONTAS_RECEBER row makes the difference non-zero. For
					// example, 0 - 2 = -2 turns the row light blue.
					if(qtd_recebimentos - checarPagamento(Integer.parseInt(cursor.getString(cursor.getColumnIndex("CLI_ID")))) != 0){
						cor = "#74b2e0";
					}
								
					list.add(new Clientes(cursor.getString(cursor.getColumnIndex("CLI_NOME")), cursor
							.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")), cursor.getString(cursor
							.getColumnIndex("CLI_ID")), cursor.getString(cursor.getColumnIndex("CLI_AGENDAMENTO")),
							Color.parseColor(cor),
							cursor.getString(cursor.getColumnIndex("REF_LOG_COB")) + " "
									+ cursor.getString(cursor.getColumnIndex("REF_END_COBRANCA")) + " "
									+ cursor.getString(cursor.getColumnIndex("REF_BAI_COB")) + " "
									+ cursor.getString(cursor.getColumnIndex("REF_NUMQL_COB"))));
								
				} else {
					// No colour argument is passed here: clients neither paid nor moved to next
					// month use the Clientes constructor without a colour.
					list.add(new Clientes(cursor.getString(cursor.getColumnIndex("CLI_NOME")), cursor
							.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")), cursor.getString(cursor
							.getColumnIndex("CLI_ID")), cursor.getString(cursor.getColumnIndex("CLI_AGENDAMENTO")),
							cursor.getString(cursor.getColumnIndex("REF_LOG_COB")) + " "
									+ cursor.getString(cursor.getColumnIndex("REF_END_COBRANCA")) + " "
									+ cursor.getString(cursor.getColumnIndex("REF_BAI_COB")) + " "
									+ cursor.getString(cursor.getColumnIndex("REF_NUMQL_COB"))));
				}
			} 
			
			
			listView.setFastScrollEnabled(false);
			// A new adapter is built on every call, so filters applied to the old one are lost
			// unless they are reapplied below.
			adapter = new ClientesArrayAdapter(this, list);
			listView.setAdapter(adapter);
			listView.setFastScrollEnabled(true);

			// deixar a ultima textSearh salva!
			if (!textSearh.equals("")) {
				adapter.filter(textSearh);
			}
			// Reapplies the last day returned by the payment-day screen (request 1), after the
			// text filter.
			if (!"".equals(DiaPagamentoPesquisa)) {
				adapter.filterDate(DiaPagamentoPesquisa);
			}

			cursor.close();
			gerencia.fechar();

		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.menu_pesquisa, menu);

		MenuItem item = menu.findItem(R.id.search);
		// A new SearchView is created each time the menu is built; its listener filters the static
		// adapter and records the text in textSearh.
		sv = new SearchView(this);

		sv.setOnQueryTextListener(new MenuListener(this));

		item.setActionView(sv);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.searchLocalidade:
			intent = new Intent(this, ActivityPesquisaBairros.class);
			startActivityForResult(intent, 2);
			break;

		case R.id.searchDate:
			intent = new Intent(this, pesquisa_diapagamento_clientes.class);
			startActivityForResult(intent, 1);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		int bloqueado = 0;
		String senha = "";
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);

		Cursor cursor = gerencia.getSelect("SELECT FUN_BLOQUEADO, SENHA_USADA_BLOQUEADO FROM CONFIGURACOES");
		// With several rows in CONFIGURACOES the last row's values are kept; with no rows
		// bloqueado stays 0 and the list behaves as unlocked.
		while (cursor.moveToNext()) {
			bloqueado = cursor.getInt(0);
			senha = cursor.getString(1);
		}
		cursor.close();
		gerencia.fechar();

		// Se não está bloqueado
		if (bloqueado == 0) {

			if (UtiltCheckDateTimeLive.Check(this)) {

				efetuarPagamento(view); // Efetua
			} else {
				MyAlertDialog dialog = new MyAlertDialog(this, getString(R.string.app_name),
						"A Data e a Hora não esta Automática ! Coloque Automática nas Configurações.");

				Application application = getApplication();
				getApplication();
				TelephonyManager manager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
				// 0 => inexistente ou não compatíveil, 1 gsm, 2 cdma. 3 SIP
				if (manager.getPhoneType() == 0) // 0 - tablet
				{
					// On phone type 0 the dialog is cancelable and the payment screen opens
					// anyway; the alert is still shown afterwards.
					dialog.getBuilder().setCancelable(true);
					efetuarPagamento(view); // Efetua
				} else {
					dialog.getBuilder().setCancelable(false);
				}

				dialog.getBuilder().setPositiveButton("Configurações", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// open dialog to set date&time
						Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
						startActivity(intent);
					}
				});

				dialog.Show();
			}
		}

		// This check runs regardless of the block above; a bloqueado value other than 0 or 1 leads
		// to no action at all.
		if (bloqueado == 1 && UtilGeratePass.GeratePass(this).equals(senha)) {

			if (UtiltCheckDateTimeLive.Check(this)) {

				// Repeats efetuarPagamento's steps inline once the clock check passes.
				ClientesViewHolder viewHolder = (ClientesViewHolder) view.getTag();

				String nomeCliente = viewHolder.getTextView().getText().toString();
				String numContrato = viewHolder.getTextView1().getText().toString();
				String idCliente = viewHolder.getTextView2().getText().toString();

				Bundle params = new Bundle();
				Intent intent = new Intent(this, ActivityBaixarParcela.class);

				params.putString("NomeCliente", nomeCliente);
				params.putString("NumContrato", numContrato);
				params.putString("idCliente", idCliente);

				intent.putExtras(params);

				// redirecionar para ActivityBaixarParcela
				if (nomeCliente != null && numContrato != null && idCliente != null) {
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "Verificar no Orion se o cliente esta na Rota e Razao!",
							Toast.LENGTH_LONG).show();
				}

			} else {

				MyAlertDialog dialog = new MyAlertDialog(this, getString(R.string.app_name),
						"A Data e a Hora não esta Automática ! Coloque Automática nas Configurações.");
				dialog.getBuilder().setCancelable(false);

				dialog.getBuilder().setPositiveButton("Configurações", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// open dialog to set date&time
						Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
						startActivity(intent);
					}
				});
				dialog.Show();
			}

		} else if (bloqueado == 1) {
			Toast.makeText(this, "A Senha Utilizada não é mais Válida !", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads name, contract and id from the row's ClientesViewHolder tag, which is the text shown
	 * in the row, and passes them to ActivityBaixarParcela as NomeCliente, NumContrato and
	 * idCliente.
	 */
	private void efetuarPagamento(View view) {

		ClientesViewHolder viewHolder = (ClientesViewHolder) view.getTag();

		String nomeCliente = viewHolder.getTextView().getText().toString();
		String numContrato = viewHolder.getTextView1().getText().toString();
		String idCliente = viewHolder.getTextView2().getText().toString();

		Bundle params = new Bundle();
		Intent intent = new Intent(this, ActivityBaixarParcela.class);

		params.putString("NomeCliente", nomeCliente);
		params.putString("NumContrato", numContrato);
		params.putString("idCliente", idCliente);

		intent.putExtras(params);

		// redirecionar para ActivityBaixarParcela
		if (nomeCliente != null && numContrato != null && idCliente != null) {
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "Verificar no Orion se o cliente esta na Rota e Razao!",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long arg3) {
		ClientesViewHolder viewHolder = (ClientesViewHolder) view.getTag();
		String cli_id = viewHolder.getTextView2().getText().toString();

		Bundle params = new Bundle();
		Intent intent = new Intent(this, ActivityEndereco.class);
		Cursor cursor;
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);

		cursor = gerencia
				.getSelect("SELECT REF_LOG_COB, REF_END_COBRANCA,REF_NUMQL_COB, REF_BAI_COB, REF_MUN_COB, REF_PONTO_REF, CLI_ID, CLI_TELEFONE, CLI_CELULAR FROM CLIENTES WHERE CLI_ID ="
						+ cli_id);

		// With no matching row the bundle stays empty, and ActivityEndereco still starts.
		while (cursor.moveToNext()) {
			params.putString("Endereco", cursor.getString(cursor.getColumnIndex("REF_LOG_COB")) + " "
					+ cursor.getString(cursor.getColumnIndex("REF_END_COBRANCA")));
			params.putString("Bairro", "Bairro: " + cursor.getString(cursor.getColumnIndex("REF_BAI_COB")));
			params.putString("Numero", cursor.getString(cursor.getColumnIndex("REF_NUMQL_COB")));
			params.putString("Complemento", cursor.getString(cursor.getColumnIndex("REF_PONTO_REF")));
			params.putInt("idCliente", cursor.getInt(cursor.getColumnIndex("CLI_ID")));
			params.putString("Telefone1", cursor.getString(cursor.getColumnIndex("CLI_TELEFONE")));
			params.putString("Telefone2", cursor.getString(cursor.getColumnIndex("CLI_CELULAR")));
		}
		cursor.close();
		gerencia.fechar();

		intent.putExtras(params);
		startActivityForResult(intent, 3);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 1 returns a payment day; it filters the current adapter and is stored so later
		// rebuilds reapply it.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			String result = data.getStringExtra("result");
			adapter.filterDate(result);
			DiaPagamentoPesquisa = result;

			if (adapter.getCount() > 0) {
				Toast.makeText(this, Integer.toString(adapter.getCount()), Toast.LENGTH_LONG).show();
			}
		}
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// The result holds the municipality, then the neighbourhood, separated by ';'. For
			// example, "A;B" gives municipio "A" in parse[0] and bairro "B" in parse[1].
			String[] parse = data.getStringExtra("result").split(";");

			try {
				PopularListview(parse[1], parse[0]);
			} catch (Exception e1) {
				Toast.makeText(this, "Erro ao buscar dados no Banco de Dados!", Toast.LENGTH_LONG).show();
			}

			// Stored after the reload so onRestart and the schedule and next-month updates reload
			// with the same locality.
			BairroPesquisa = parse[1];
			MunicipioPesquisa = parse[0];

		}
		// Request 3 with RESULT_OK means reschedule: the returned client id is stored, then a date
		// picker opens. A device name containing SAMSUNG gets a plain DatePickerDialog wired to
		// onDateSetSamsung; other devices get one of the two picker fragments, chosen by API
		// level.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			try {
				CLI_ID_AGENDAMENTO = data.getStringExtra("result");

				if (getDeviceName().toUpperCase().contains("SAMSUNG")) {

					final Calendar c = Calendar.getInstance();
					int year = c.get(Calendar.YEAR);
					int month = c.get(Calendar.MONTH);
					int day = c.get(Calendar.DAY_OF_MONTH);

					DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker v, int y, int m, int d) {
							onDateSetSamsung(y, m, d);
						}
					}, year, month, day);

					dpd.show();

				} else if (Build.VERSION.SDK_INT > 20) {
					Log.e("VERSION", Integer.toString(android.os.Build.VERSION.SDK_INT));
					DialogFragment newFragment = new DatePickerFragmentLolipop();
					newFragment.show(getFragmentManager(), "datePickers");
				} else {
					DialogFragment newFragment = new DatePickerFragment();
					newFragment.show(getFragmentManager(), "datePickers");
				}
			} catch (Exception e1) {
				Toast.makeText(this, "Erro ao buscar dados no Banco de Dados!" + e1.toString(), Toast.LENGTH_LONG)
						.show();
			}
		}

		// Result code 100 from the address screen asks whether to move the client to next month.
		// "Sim" sets CLI_PROXIMO_MES = 1 in CLIENTES and in the client's ROTAS rows, then reloads
		// with the saved locality.
		if (requestCode == 3 && resultCode == 100) {
			final String results = data.getStringExtra("result");

			MyAlertDialog dialog = new MyAlertDialog(this, getString(R.string.app_name),
					"Deseja Marcar o Cliente pro Próximo Mês ?");
			dialog.getBuilder().setPositiveButton("Sim", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					try {

						GerenciaConexao gerencias = new GerenciaConexao(ActivityClientesReceber.this, "siscob", 1);

						gerencias.SQLPadrao("UPDATE CLIENTES SET CLI_PROXIMO_MES = 1" + " WHERE CLI_ID = " + results);
						gerencias.SQLPadrao("UPDATE ROTAS SET CLI_PROXIMO_MES = 1" + " WHERE RTC_CLI_ID = " + results);
						gerencias.fechar();

						ActivityClientesReceber.this.PopularListview(BairroPesquisa, MunicipioPesquisa);
					} catch (Exception e) {
						Toast.makeText(ActivityClientesReceber.this, e.toString(), Toast.LENGTH_LONG).show();
					}
				}
			});
			// "Não" only lets the dialog close; nothing is written.
			dialog.getBuilder().setNegativeButton("Não", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {

				}
			});
			dialog.Show();
		}

	}

	@Override
	protected void onRestart() {
		// Reloads when the activity comes back to the foreground, so database changes made in the
		// meantime are listed, then scrolls back to the row saved in onPause.
		try {
			PopularListview(BairroPesquisa, MunicipioPesquisa);
			listView.setSelection(position);
		} catch (Exception e) {
			Toast.makeText(this, "Erro ao buscar dados no Banco de Dados!", Toast.LENGTH_LONG).show();
		}

		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Clearing the statics means a fresh instance starts with no search, locality or
		// payment-day filter.
		textSearh = "";
		BairroPesquisa = "";
		MunicipioPesquisa = "";
		DiaPagamentoPesquisa = "";
		adapter = null;
		position = 0;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Restored by setSelection in onRestart and after each schedule update.
		position = listView.getFirstVisiblePosition();
		super.onPause();
	}

	@Override
	public void onDateSet(DatePicker arg0, int ano, int mes, int dia) {

		Toast.makeText(this, "AKI", Toast.LENGTH_LONG).show();

		if (Build.VERSION.SDK_INT > 20) {
			GerenciaConexao gerenciaConexao = new GerenciaConexao(this, "siscob", 1);
			try {
				// DatePicker months are 0-based, hence mes + 1: year y, month index 2 and day 5
				// are stored as '5' in CLI_AGENDAMENTO and as '5/3/y' in CLI_AGENDAMENTO_COMPLETO,
				// without zero padding.
				gerenciaConexao.SQLPadrao("UPDATE CLIENTES SET CLI_AGENDAMENTO = '" + dia + "'"
						+ ", CLI_AGENDAMENTO_COMPLETO = '" + dia + "/" + (mes + 1)

						+ "/" + ano + "'" + ", CLI_ALTEROU_AGENDAMENTO = '1'" + " WHERE CLI_ID = " + CLI_ID_AGENDAMENTO);
				gerenciaConexao.SQLPadrao("UPDATE ROTAS SET CLI_AGENDAMENTO = '" + dia + "'"
						+ ", CLI_AGENDAMENTO_COMPLETO = '" + dia + "/" + (mes + 1)

						+ "/" + ano + "'" + ", CLI_ALTEROU_AGENDAMENTO = '1'" + " WHERE RTC_CLI_ID = "
						+ CLI_ID_AGENDAMENTO);
				gerenciaConexao.fechar();
				PopularListview(BairroPesquisa, MunicipioPesquisa);
				listView.setSelection(position);
			} catch (Exception e) {
				Toast.makeText(this, "Erro ao Agendar", Toast.LENGTH_LONG).show();
			}
			DatePickerFragment.clickButton = false;
		} else if (DatePickerFragment.clickButton) {
			GerenciaConexao gerenciaConexao = new GerenciaConexao(this, "siscob", 1);
			try {
				gerenciaConexao.SQLPadrao("UPDATE CLIENTES SET CLI_AGENDAMENTO = '" + dia + "'"
						+ ", CLI_AGENDAMENTO_COMPLETO = '" + dia + "/" + (mes + 1)

						+ "/" + ano + "'" + ", CLI_ALTEROU_AGENDAMENTO = '1'" + " WHERE CLI_ID = " + CLI_ID_AGENDAMENTO);
				gerenciaConexao.SQLPadrao("UPDATE ROTAS SET CLI_AGENDAMENTO = '" + dia + "'"
						+ ", CLI_AGENDAMENTO_COMPLETO = '" + dia + "/" + (mes + 1)

						+ "/" + ano + "'" + ", CLI_ALTEROU_AGENDAMENTO = '1'" + " WHERE RTC_CLI_ID = "
						+ CLI_ID_AGENDAMENTO);
				gerenciaConexao.fechar();
				PopularListview(BairroPesquisa, MunicipioPesquisa);
				listView.setSelection(position);
			} catch (Exception e) {
				Toast.makeText(this, "Erro ao Agendar", Toast.LENGTH_LONG).show();
			}
			DatePickerFragment.clickButton = false;
		}
	}

	/**
	 * Makes the same writes as onDateSet without the version or clickButton checks; the picker
	 * dialog built for Samsung devices in onActivityResult calls it.
	 */
	public void onDateSetSamsung(int ano, int mes, int dia) {
		GerenciaConexao gerenciaConexao = new GerenciaConexao(this, "siscob", 1);
		try {
			gerenciaConexao.SQLPadrao("UPDATE CLIENTES SET CLI_AGENDAMENTO = '" + dia + "'"
					+ ", CLI_AGENDAMENTO_COMPLETO = '" + dia + "/" + (mes + 1)

					+ "/" + ano + "'" + ", CLI_ALTEROU_AGENDAMENTO = '1'" + " WHERE CLI_ID = " + CLI_ID_AGENDAMENTO);
			gerenciaConexao.SQLPadrao("UPDATE ROTAS SET CLI_AGENDAMENTO = '" + dia + "'"
					+ ", CLI_AGENDAMENTO_COMPLETO = '" + dia + "/" + (mes + 1)

					+ "/" + ano + "'" + ", CLI_ALTEROU_AGENDAMENTO = '1'" + " WHERE RTC_CLI_ID = "
					+ CLI_ID_AGENDAMENTO);
			gerenciaConexao.fechar();
			PopularListview(BairroPesquisa, MunicipioPesquisa);
			listView.setSelection(position);
		} catch (Exception e) {
			Toast.makeText(this, "Erro ao Agendar" + e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the model alone when it already starts with the manufacturer (the check is
	 * case-sensitive); otherwise returns the capitalized manufacturer, a space and the model. For
	 * example, manufacturer "abc" and model "abc 1" give "Abc 1".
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
	 * Null or empty input returns ""; a string whose first character is already upper case comes
	 * back unchanged; otherwise only the first character is upper-cased.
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

	/**
	 * A static nested class, so it holds no implicit activity reference. It reaches the list
	 * through the static adapter and stores each query in textSearh, so the next rebuild reapplies
	 * the filter.
	 */
	static class MenuListener implements SearchView.OnQueryTextListener {

		private Context context;

		public MenuListener(Context context) {
			this.context = context;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			adapter.filter(newText);
			textSearh = newText;

			// Returning false from both callbacks leaves the SearchView's default handling in
			// place.
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}

	}
}
