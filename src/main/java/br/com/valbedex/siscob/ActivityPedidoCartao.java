/*
 * Lists the dependents on one contract so the user can tick the ones who need a card, records that
 * request in the local database and prints a receipt. onCreate reads the contract number from the
 * intent extras, and PopularListview fills the list from DEPENDENTES; each tap flips one Cartao's
 * checked flag. The PedirCartao menu action marks every ticked dependent, keeps their names in
 * nomesCartao and hands them to ImpremeRecibo. The reprint menu item reuses those names and is
 * shown only after such a request has succeeded. Receipt output goes through the inherited
 * printUniversal.
 */
package br.com.valbedex.siscob;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.valbedex.siscob.db.GerenciaConexao;
import br.com.valbedex.siscob.listviewcartao.Cartao;
import br.com.valbedex.siscob.listviewcartao.CartaoArrayAdapter;
import br.com.valbedex.siscob.printer.MyPrinterClassSherlock;

import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;
import java.util.List;

import welteza.Mask;
import welteza.MyAlertDialog;
import welteza.MyPreferenceShared;
import welteza.UtilsDate;

public class ActivityPedidoCartao extends MyPrinterClassSherlock implements AdapterView.OnItemClickListener {

	private ListView listViewDependentes;
	private CartaoArrayAdapter adapter;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	/**
	 * Decides whether onCreateOptionsMenu shows the reprint item. It turns true after the first
	 * request that has at least one ticked row and never turns false again.
	 */
	private boolean PedidoFeito = false;
	private String CLI_NUM_CONTRATO;
	private boolean imprimirEndereco;
	/**
	 * Read from the "Printers" preference, default 1; ImpremeRecibo prints the logo only when this
	 * is 1.
	 */
	private int valuePrintes = 1;
	/**
	 * Names from the last successful request. The reprint action prints these again instead of
	 * reading the list.
	 */
	private List<String> nomesCartao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pedido_cartao_listview);

		pref = new MyPreferenceShared(this).getPreferenceShared();

		editor = pref.edit();
		imprimirEndereco = pref.getBoolean("CheckBoxEnderecoCliente", false);
		valuePrintes = pref.getInt("Printers", 1);

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#006EA8'>" + getString(R.string.app_name) + "</font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		listViewDependentes = (ListView) findViewById(R.id.listViewPedidoCartao);
		listViewDependentes.setOnItemClickListener(this);

		// Without extras, no contract number is set and the list is not filled.
		Bundle params = getIntent().getExtras();

		if (params != null) {
			CLI_NUM_CONTRATO = params.getString("NumContrato");
			PopularListview(CLI_NUM_CONTRATO);
		}
		
		// The inherited printer helpers get this activity as their context before CheckConexao is
		// called.
		setMyContext(this);
		CheckConexao();

	}

	/**
	 * Finds the client whose CLI_NUM_CONTRATO matches through a subquery, then reads that client's
	 * dependents. Each row becomes an unchecked Cartao, coloured by whether PEDIDO_CARTAO is null.
	 * Any exception is shown as a toast and leaves the previous adapter in place. A contract that
	 * matches no client gives an empty list.
	 */
	private void PopularListview(String cli_num_contrato) {
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		
		try {

			gerencia = new GerenciaConexao(this, "siscob", 1);
			// quotes are doubled so the contract number is taken as a literal
			Cursor cursor = gerencia.getSelect("SELECT DTE_NOME, DTE_ID, PEDIDO_CARTAO FROM DEPENDENTES WHERE CLI_ID = (SELECT CLI_ID FROM CLIENTES WHERE CLI_NUM_CONTRATO = '" + String.valueOf(cli_num_contrato).replace("'", "''") + "')");
			List<Cartao> list = new ArrayList<Cartao>();

			while (cursor.moveToNext()) {

				final String dte_nome = cursor.getString(0);
				final int dte_id = cursor.getInt(1);
				
				// dependents whose card was already requested are shown in blue
				if(cursor.getString(2) == null){
					
					list.add(new Cartao(dte_nome, dte_id, false, Color.BLACK));
				}
				else{
					
					list.add(new Cartao(dte_nome, dte_id, false, Color.parseColor("#006EA8")));
				}
			}

			cursor.close();

			adapter = new CartaoArrayAdapter(this, list);

			listViewDependentes.setAdapter(adapter);

		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}

		// Runs after the try whether or not the query failed.
		gerencia.fechar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_tela_pedido_cartao, menu);
		// invalidateOptionsMenu in the request branch re-runs this so the item appears once
		// PedidoFeito is set.
		menu.findItem(R.id.imprimirPedidoCartao).setVisible(PedidoFeito);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;

		case R.id.PedirCartao: 
			ProgressDialog progress = ProgressDialog.show(ActivityPedidoCartao.this, getString(R.string.app_name), "Realizando Pedido ...");
			GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
			nomesCartao = new ArrayList<String>();
			int numCartoes = 0;
			
			// Each checked row gets PEDIDO_CARTAO = 1 and a timestamp made of the date, a space
			// and the hour. The list is disabled so the ticks can no longer change. For example, 3
			// rows with 2 ticked give 2 updates, 2 names and a receipt quantity of 2.
			for (int i = 0; i < adapter.getCount(); i++){
				
				if (adapter.getItem(i).isChecked()){
						
					gerencia.SQLPadrao("UPDATE DEPENDENTES SET PEDIDO_CARTAO = 1, PEDIDO_CARTAO_DATA = '" + UtilsDate.getDate() + " " + UtilsDate.getHours() + "' WHERE DTE_ID = " + adapter.getItem(i).getIdDoDependente());
					nomesCartao.add(adapter.getItem(i).getNomeDoDependente());
					listViewDependentes.setEnabled(false);
					
					numCartoes++;
				}
			}
			
			// The connection is closed after all updates and before printing, which opens its own
			// connection.
			gerencia.fechar();
			
			// With nothing ticked, nothing is written or printed, and the reprint item stays
			// hidden.
			if (numCartoes >= 1){
				
				ImpremeRecibo(nomesCartao);
				progress.dismiss();
				Toast.makeText(ActivityPedidoCartao.this, "Pedido(s) Realizado(s) com Sucesso !", Toast.LENGTH_LONG).show();
				PedidoFeito = true;
				invalidateOptionsMenu();
			}
			else{
				
				progress.dismiss();
				Toast.makeText(ActivityPedidoCartao.this, "Selecione os Clientes para Realizar o Pedido !", Toast.LENGTH_LONG).show();
			}

			break;
			
		case R.id.imprimirPedidoCartao:
			ImpremeRecibo(nomesCartao);
			break;
		}

		// Both request branches also reach the superclass handler after their own work.
		return super.onMenuItemSelected(featureId, item);
	}
		
	/**
	 * Builds the customer receipt from top to bottom: the optional logo, a header from EMPRESA,
	 * then the contract, the count and the names. After those come the collector's name and phone
	 * from preferences, the municipality, the date and hour, and the stored message. After
	 * printing, a dialog that cannot be cancelled waits for the customer copy to be torn off
	 * before it prints the shorter second copy.
	 */
	public void ImpremeRecibo(final List<String> ListNomes){
		
		StringBuffer sb = new StringBuffer();
		
		if (valuePrintes == 1){
			
			if (LogoExist())
				printImage();
		}
		
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);

		Cursor cursor = gerencia.getSelect("SELECT * FROM EMPRESA");
		String mun = "";
		String mensg = "";
		String nomeEmpre = "";
		
		// Each EMPRESA row appends its own header block, and the last row's name, municipality and
		// message are the ones used below. With no rows, these stay as empty strings.
		while (cursor.moveToNext()) {

			nomeEmpre = cursor.getString(cursor.getColumnIndex("EMP_NOME_FANTASIA"));
			
			sb.append("" + cursor.getString(cursor.getColumnIndex("EMP_NOME_FANTASIA")));
			sb.append("\n");
			// Puts the CNPJ digits into the ##.###.###/####-## mask.
			sb.append("" + Mask.format("##.###.###/####-##", cursor.getString(cursor.getColumnIndex("EMP_CNPJ"))));
			sb.append("\n");
			sb.append("" + cursor.getString(cursor.getColumnIndex("EMP_TELEFONE")));
			sb.append("\n");
			
			mun = cursor.getString(cursor.getColumnIndex("EMP_MUN"));
			mensg = cursor.getString(cursor.getColumnIndex("MENS_BOLETO"));
		}

		sb.append("RECIBO DE CARTOES");
		sb.append("\n");
		sb.append("================================");
		sb.append("\n");
		sb.append("Solicitado na:");
		sb.append("\n");
		sb.append("" + nomeEmpre);
		sb.append("\n");
		sb.append("Quantidade..: " + Integer.toString(ListNomes.size()) + " cartoes");
		sb.append("\n");
		sb.append("Contrato N..:" + CLI_NUM_CONTRATO);
		sb.append("\n");
		sb.append("--------------------------------");
		sb.append("\n");
		sb.append("Cartoes");
		sb.append("\n");
		sb.append("--------------------------------");
		sb.append("\n");
		
		for (int i = 0; i < ListNomes.size(); i++){
			
			sb.append("" + ListNomes.get(i).toString());
			sb.append("\n");
		}
		
		SharedPreferences pref = new MyPreferenceShared(this).getPreferenceShared();
		
		sb.append("\n");
		sb.append("\n");
		sb.append("--------------------------------");
		// Unset collector preferences print as empty text.
		sb.append(""+ pref.getString("NomeCobrador", ""));
		sb.append("\n");
		sb.append("\n");
		sb.append("Celular Cob: " + pref.getString("TelefoneCobrador", ""));
		sb.append("\n");
		sb.append("\n");
		sb.append("" + mun);
		sb.append("\n");
		sb.append("Data Emissao: " + UtilsDate.getDate());
		sb.append("\n");
		sb.append("Hora........: " + UtilsDate.getHours());
		sb.append("\n");
		sb.append("\n");
		sb.append("" + mensg);
		sb.append("\n");
		sb.append("\n");
		sb.append("\n");
		sb.append("\n");
		
		printUniversal(sb);
		
		// second copy of the receipt, printed once the customer's copy is torn off
		MyAlertDialog dialog = new MyAlertDialog(this, getString(R.string.app_name), "Destaque a via do Cliente para Imprimir a Segunda Via.");
		dialog.getBuilder().setCancelable(false);
		dialog.getBuilder().setPositiveButton("Imprimir", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				// Built inside the listener, so its date and hour are taken when the button is
				// pressed, not when the first copy printed.
				StringBuffer sb = new StringBuffer();
				
				sb.append("RECIBO DE CARTOES");
				sb.append("\n");
				sb.append("Contrato: " + CLI_NUM_CONTRATO);
				sb.append("\n");
				
				for (int i = 0; i < ListNomes.size(); i++){
					
					sb.append(" " + ListNomes.get(i).toString());
					sb.append("\n");
				}
				
				sb.append("\n");
				sb.append("--------------------------------");
				sb.append("\n");
				sb.append("Qtd. Cartoes(s).:" + Integer.toString(ListNomes.size()));
				sb.append("\n");
				sb.append("\n");
				sb.append("\n");
				sb.append("Data Emissao: " + UtilsDate.getDate());
				sb.append("\n");
				sb.append("Hora........: " + UtilsDate.getHours());
				sb.append("\n");
				sb.append("\n");
				sb.append("\n");
				sb.append("\n");
				
				printUniversal(sb);
			}
		});
		
		// The cursor and connection are closed before the dialog shows, because the second copy
		// reads no database values.
		cursor.close();
		gerencia.fechar();	
		dialog.Show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

		// The flag lives on the list item itself, so the request loop sees it later;
		// notifyDataSetChanged redraws the row.
		Cartao check = adapter.getItem(position);

		check.toggleChecked();
		adapter.notifyDataSetChanged();

	}

}
