/*
 * Builds the app's home screen, where each button opens another activity and the receipt and route
 * screens open only once the collection has been validated. Two checks read the CONFIGURACOES
 * table through GerenciaConexao, and each opens and closes its own connection per call. The sync
 * check runs at creation and again on every restart, and sends the user to the preferences screen
 * while a sync is pending. On destroy the local receipt tables are written out as XML backups, and
 * the back key asks for confirmation before finishing.
 */
package br.com.valbedex.siscob;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import br.com.valbedex.siscob.db.GerenciaConexao;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import welteza.MyAlertDialog;
import welteza.SaveFileSDCard;
import welteza.WifiMacAddress;
import welteza.XMLWrite;

public class MainActivity extends SherlockActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);		
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#006EA8'>" + getString(R.string.app_name) + "</font>"));
		
		VerificaSincronismoCorreto();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	public void OnClickClientes(View v){
		Log.e("CLIENTES:","Chamar");
		Intent intent = new Intent(this,ActivityCliente.class);
		startActivity(intent);
	}
	
	/**
	 * Opens the receipts list only if checkCobrancaValida finds a validated collection; otherwise
	 * it shows a one-button warning whose OK handler does nothing beyond closing the dialog.
	 */
	public void OnClickReceber(View v){
		
		if(checkCobrancaValida()){
		Intent intent = new Intent(this,ActivityClientesReceber.class);
		startActivity(intent);
		}
		else{
			
			MyAlertDialog alert = new MyAlertDialog(this,getString(R.string.app_name),"Valide a Cobrança !");
			alert.getBuilder().setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
				}
			});
			alert.Show();			
			
		}
		
	}
	public void OnClickLog(View v){		
		Intent intent = new Intent(this,LogActivity.class);
		startActivity(intent);
	}
	
	public void OnClickEnvios(View v){
		try{
			if(!WifiMacAddress.wifiState(this)){
			}
			Intent intent = new Intent(this,ActivityPreferencias.class);
			startActivity(intent);
		}catch(Exception e){
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	public void OnClickImpresso(View v){
		Intent intent = new Intent(this,ActivityImpresso.class);
		startActivity(intent);
		
	}
	
	public void OnClickCartao(View v){
		Intent intent = new Intent(this,ActivityCartao.class);
		startActivity(intent);
	}
	
	/**
	 * Applies the same validation gate as OnClickReceber before opening the routes screen; any
	 * exception while checking or starting the activity is shown as a long toast.
	 */
	public void OnClickRota(View v){			
		try{
			
			if(checkCobrancaValida()){
				Intent intent = new Intent(this,ActivityRotas.class);
				startActivity(intent);
			}
			else{
				
				MyAlertDialog alert = new MyAlertDialog(this,getString(R.string.app_name),"Valide a Cobrança !");
				alert.getBuilder().setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				});
				alert.Show();
				
			}
		}catch(Exception e){
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onBackPressed() {
		MyAlertDialog dialog = new MyAlertDialog(this , getString(R.string.app_name), "Deseja realmente sair do Programa ?");
		dialog.getBuilder().setPositiveButton("Sim", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				MainActivity.this.finish();
				
			}
		});
		dialog.getBuilder().setNegativeButton("Não", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		dialog.Show();	
	}	
	
	/**
	 * Runs a toast and starts PreferenceActivity for each CONFIGURACOES row whose SYNC_COB text is
	 * "1", so a single flagged row opens the preferences once. An empty table does nothing. The
	 * cursor and connection are closed after the loop.
	 */
	public void VerificaSincronismoCorreto(){
		GerenciaConexao gerencia = new GerenciaConexao(this , "siscob", 1);
		Cursor c = gerencia.getSelect("SELECT SYNC_COB FROM CONFIGURACOES");
		while(c.moveToNext()){
		if(c.getString(0).equals("1")) {
			Toast.makeText(this, "Você precisa Sincronizar os Clientes, Dependentes e Cobrança ! ", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this , PreferenceActivity.class);
			startActivity(intent);
		}
		}
		c.close();
		gerencia.fechar();
	}

	@Override
	protected void onRestart() {
		// Repeats the sync check every time the activity comes back from being stopped, not only
		// at first creation.
		VerificaSincronismoCorreto();
		super.onRestart();
	}	
	
	@Override
	protected void onDestroy() {
		// Saves the BAIXAS and BAIXAS_AVULSAS tables as XML under "Protec" as "Baixas" and
		// "Avulsas". Exceptions are logged and the dialog dismissed, so super.onDestroy is still
		// reached.
		ProgressDialog dialog = ProgressDialog.show(this, "SisVendas" , "Realizando Backup dos dados.");
		// If anything in the backup throws, the catch logs it and dismisses the progress dialog,
		// so destruction continues either way.
		try{
		GerenciaConexao gerencia = new GerenciaConexao(this , "siscob", 1);
		// The name array and the per-row value list are built in the same six-column order, so
		// position i of each describes the same column.
		String fields_name[] = new String[]{"ID","DIA","HORA","VALOR_PAGO","ID_TITULAR","REFERENCIA"};
		Element root = XMLWrite.rootXML("BAIXAS");
		Cursor c = gerencia.getSelect("SELECT * FROM BAIXAS");
		while(c.moveToNext()){
		List<String> lista = new ArrayList<String>();
		lista.add(Integer.toString(c.getInt(c.getColumnIndex("ID"))));
		lista.add(c.getString(c.getColumnIndex("DIA")));
		lista.add(c.getString(c.getColumnIndex("HORA")));
		// VALOR_PAGO is read as a float and written through Float.toString, so a stored 12.5
		// appears as "12.5" and a stored 10 as "10.0".
		lista.add(Float.toString(c.getFloat(c.getColumnIndex("VALOR_PAGO"))));
		lista.add(c.getString(c.getColumnIndex("ID_TITULAR")));
		lista.add(c.getString(c.getColumnIndex("REFERENCIA")));
		String valores[] = lista.toArray(new String[ lista.size()]);			 
		root.appendChild(XMLWrite.dataXML("Baixa",fields_name,valores));
		}
		c.close();
		// This first write comes after all BAIXAS rows have been appended to the "BAIXAS" root and
		// before the second root is created.
		SaveFileSDCard.WriteFileSDCard(getApplicationContext(), "Protec", "Baixas", XMLWrite.writeXMLDOM());
		
		// The avulsas layout matches the baixas one except that the last column is QNT_BAIXADA
		// instead of REFERENCIA.
		String fields_name2[] = new String[]{"ID","DIA","HORA","VALOR_PAGO","ID_TITULAR","QNT_BAIXADA"};
		Element root2 = XMLWrite.rootXML("AVULSAS");
		Cursor c2 = gerencia.getSelect("SELECT * FROM BAIXAS_AVULSAS");
		while(c2.moveToNext()){
		List<String> li = new ArrayList<String>();
		li.add(Integer.toString(c2.getInt(c2.getColumnIndex("ID"))));
		li.add(c2.getString(c2.getColumnIndex("DIA")));
		li.add(c2.getString(c2.getColumnIndex("HORA")));
		li.add(Float.toString(c2.getFloat(c2.getColumnIndex("VALOR_PAGO"))));
		li.add(c2.getString(c2.getColumnIndex("ID_TITULAR")));
		li.add(c2.getString(c2.getColumnIndex("QNT_BAIXADA")));
		String valores[] = li.toArray(new String[ li.size()]);			 
		root2.appendChild(XMLWrite.dataXML("Avulsa",fields_name2,valores));
		}
		c2.close();
		gerencia.fechar();
		SaveFileSDCard.WriteFileSDCard(getApplicationContext(), "Protec", "Avulsas", XMLWrite.writeXMLDOM());
		dialog.dismiss();

		}catch(Exception ex){
			Log.e("ERRO BACKUP",ex.toString());
			dialog.dismiss();
			
		}
		super.onDestroy();
	}
	
	/**
	 * Returns true on the first CONFIGURACOES row whose COBRANCA_VALIDADA is 1, closing the cursor
	 * and connection before returning. It returns false when the table is empty or no row holds 1.
	 */
	public boolean checkCobrancaValida(){
		
		GerenciaConexao gerencia = new GerenciaConexao(this , "siscob", 1);
		Cursor c = gerencia.getSelect("SELECT COBRANCA_VALIDADA FROM CONFIGURACOES");
				
		while(c.moveToNext()){
			
				if(c.getInt(0) == 1){					
					c.close();
					gerencia.fechar();
					return true;
				}
		}
		c.close();
		gerencia.fechar();
		return false;
	}

}
