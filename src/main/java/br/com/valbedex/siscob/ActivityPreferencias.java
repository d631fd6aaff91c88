/*
 * Settings screen for the collection app. Each time the screen resumes, stored shared preferences
 * are loaded into text fields and checkboxes, and the save or sync menu items write them back.
 * onResume creates the SharedPreferences and its Editor, and the menu handler later passes that
 * same editor to criarPreferencias, so saving depends on onResume having run first. The cache-file
 * name is derived from the connection-file name in two places: live, through a checkbox listener,
 * and again at save time. Sync also checks the required fields before opening the web-service
 * synchronization screen.
 */
package br.com.valbedex.siscob;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import welteza.MyPreferenceShared;
import welteza.WifiMacAddress;

public class ActivityPreferencias extends SherlockActivity {

	/**
	 * Each EditText and CheckBox is bound in findViewId and stored under a preference key spelled
	 * exactly like the field, so recuperarPreferencias and criarPreferencias must list the same
	 * keys; PreferenceMacAdress is the exception on load, being refilled from the device instead
	 * of read back.
	 */
	private EditText IPWebService;
	private EditText IPWebServiceRemoto;
	private EditText PortaWebService;
	private EditText NomeArquivoConexao;
	private EditText NomeArquivoCache;
	private EditText CobUsuario;
	private EditText CobSenha;
	private EditText PreferenceMacAdress;
	private EditText NomeCobrador;
	private EditText TelefoneCobrador;
	private CheckBox CheckBoxUtilizarIpRemoto;
	private CheckBox CheckBoxUtilizarCache;
	private CheckBox CheckBoxSincronismoCabo;
	private CheckBox CheckBoxRemoverPagos;
	private CheckBox CheckBoxRotaPordia;
	private CheckBox CheckBoxRotaDefitiva;
	private CheckBox CheckBoxMultiPagamento;
	private CheckBox CheckBoxProximoMes;
	private CheckBox CheckBoxEnderecoCliente;
	private CheckBox CheckBoxClientesCarencias;
	private CheckBox CheckBoxImpressoViaDaEmpresa;
	private TextView preferenciasVersao;
	private TextView preferenciasVersao2;
	
	
	//Preferencia
	SharedPreferences pref;
	/**
	 * Assigned in onResume and reused by the menu handler, so a save can only work once onResume
	 * has created it.
	 */
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferencias);
		
		//FindViewById
		findViewId();
		
		//Listener
		CheckBoxUtilizarCache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.e("CACHEC:",""+CheckBoxUtilizarCache.isChecked());
				// Example: a connection name "Clientes" gives a cache name "ClientesCache"; an
				// empty connection name falls back to the fixed default; unchecking clears the
				// cache name so it is saved empty. The listener only fires when the checked state
				// actually changes, including when recuperarPreferencias restores it; because the
				// connection name is loaded first, such a restore recomputes the cache name from
				// the freshly loaded connection name.
				if(CheckBoxUtilizarCache.isChecked()){
					if(NomeArquivoConexao.getText().toString().length()>0){
						NomeArquivoCache.setText(NomeArquivoConexao.getText()+"Cache");
					}else {
						NomeArquivoCache.setText("WebServiceExampleICache");
					}
					Log.e("CACHEC:",""+NomeArquivoCache.getText());
				}else {
					NomeArquivoCache.setText("");;
				}
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading on every resume picks up any values changed while the screen was away and
		// gives a fresh editor for the menu actions.
		pref = new MyPreferenceShared(this).getPreferenceShared();
		editor = pref.edit();
		recuperarPreferencias();
		PreferenceMacAdress.setText(WifiMacAddress.getMacAdress(this).toUpperCase());
		// The version labels are written and committed on every resume, independent of whether the
		// user ever saves.
		editor.putString("VersaoSistema","Versão "+ getString(R.string.versao_sistema));
		editor.putString("VersaoSistema2","Versão "+ getString(R.string.versao_compilacao)+".version.example.BR");
		editor.commit();
		
	}

	/**
	 * Defaults are empty strings and false, so on a first run the form is blank with every option
	 * unchecked.
	 */
	private void recuperarPreferencias() {
		IPWebService.setText(pref.getString("IPWebService", ""));
		IPWebServiceRemoto.setText(pref.getString("IPWebServiceRemoto", ""));
		PortaWebService.setText(pref.getString("PortaWebService", ""));
		NomeArquivoConexao.setText(pref.getString("NomeArquivoConexao", ""));
		NomeArquivoCache.setText(pref.getString("NomeArquivoCache", ""));
		CobUsuario.setText(pref.getString("CobUsuario", ""));
		CobSenha.setText(pref.getString("CobSenha", ""));
		PreferenceMacAdress.setText(WifiMacAddress.getMacAdress(this).toUpperCase());
		NomeCobrador.setText(pref.getString("NomeCobrador", ""));
		TelefoneCobrador.setText(pref.getString("TelefoneCobrador", ""));
		CheckBoxUtilizarIpRemoto.setChecked(pref.getBoolean("CheckBoxUtilizarIpRemoto", false));
		CheckBoxUtilizarCache.setChecked(pref.getBoolean("CheckBoxUtilizarCache", false));
		CheckBoxSincronismoCabo.setChecked(pref.getBoolean("CheckBoxSincronismoCabo", false));
		CheckBoxRemoverPagos.setChecked(pref.getBoolean("CheckBoxRemoverPagos", false));
		CheckBoxRotaPordia.setChecked(pref.getBoolean("CheckBoxRotaPordia", false));
		CheckBoxRotaDefitiva.setChecked(pref.getBoolean("CheckBoxRotaDefitiva", false));
		CheckBoxMultiPagamento.setChecked(pref.getBoolean("CheckBoxMultiPagamento", false));
		CheckBoxProximoMes.setChecked(pref.getBoolean("CheckBoxProximoMes", false));
		CheckBoxEnderecoCliente.setChecked(pref.getBoolean("CheckBoxEnderecoCliente", false));
		CheckBoxClientesCarencias.setChecked(pref.getBoolean("CheckBoxClientesCarencias", false));
		CheckBoxImpressoViaDaEmpresa.setChecked(pref.getBoolean("CheckBoxImpressoViaDaEmpresa", false));
	}

	/**
	 * Applies the same cache-name rule as the checkbox listener before persisting. The stored
	 * cache name therefore matches the connection name even if that name was edited after the box
	 * was ticked.
	 */
	private void criarPreferencias(SharedPreferences.Editor editor) {
		
		if(CheckBoxUtilizarCache.isChecked()){
			if(NomeArquivoConexao.getText().toString().length()>0){
				NomeArquivoCache.setText(NomeArquivoConexao.getText()+"Cache");
			}else {
				NomeArquivoCache.setText("WebServiceExampleICache");
			}
			Log.e("CACHEC:",""+NomeArquivoCache.getText());
		}else {
			NomeArquivoCache.setText("");;
		}
		
		editor.putString("IPWebService", IPWebService.getText().toString());
		editor.putString("IPWebServiceRemoto", IPWebServiceRemoto.getText().toString());
		editor.putString("PortaWebService", PortaWebService.getText().toString());
		editor.putString("NomeArquivoConexao", NomeArquivoConexao.getText().toString());
		editor.putString("NomeArquivoCache", NomeArquivoCache.getText().toString());
		// The user login is stored upper-cased, and the MAC is read fresh from the device rather
		// than from the read-only field.
		editor.putString("CobUsuario", CobUsuario.getText().toString().toUpperCase());
		editor.putString("CobSenha", CobSenha.getText().toString());
		editor.putString("PreferenceMacAdress", WifiMacAddress.getMacAdress(this).toUpperCase());
		editor.putString("NomeCobrador", NomeCobrador.getText().toString());
		editor.putString("TelefoneCobrador", TelefoneCobrador.getText().toString());
		editor.putBoolean("CheckBoxUtilizarIpRemoto", CheckBoxUtilizarIpRemoto.isChecked());
		editor.putBoolean("CheckBoxUtilizarCache", CheckBoxUtilizarCache.isChecked());
		editor.putBoolean("CheckBoxSincronismoCabo", CheckBoxSincronismoCabo.isChecked());
		editor.putBoolean("CheckBoxRemoverPagos", CheckBoxRemoverPagos.isChecked());
		editor.putBoolean("CheckBoxRotaPordia", CheckBoxRotaPordia.isChecked());
		editor.putBoolean("CheckBoxRotaDefitiva", CheckBoxRotaDefitiva.isChecked());
		editor.putBoolean("CheckBoxMultiPagamento", CheckBoxMultiPagamento.isChecked());
		editor.putBoolean("CheckBoxProximoMes", CheckBoxProximoMes.isChecked());
		editor.putBoolean("CheckBoxEnderecoCliente", CheckBoxEnderecoCliente.isChecked());
		editor.putBoolean("CheckBoxClientesCarencias", CheckBoxClientesCarencias.isChecked());
		editor.putBoolean("CheckBoxImpressoViaDaEmpresa", CheckBoxImpressoViaDaEmpresa.isChecked());
		editor.putString("VersaoSistema","Versão "+getString(R.string.versao_sistema));
		editor.putString("VersaoSistema2","Versão "+ getString(R.string.versao_compilacao)+".version.example.BR");
		// commit writes synchronously, so the values are stored before the menu handler goes on to
		// validate and start the sync screen.
		editor.commit();
		Toast.makeText(getApplicationContext(),"Configuração salva com sucesso!",Toast.LENGTH_SHORT).show();
	}

	/**
	 * Must run after setContentView; the casts assume each id in the layout is of the matching
	 * widget type.
	 */
	private void findViewId() {
		IPWebService = (EditText) findViewById(R.id.IPWebService);
		IPWebServiceRemoto = (EditText) findViewById(R.id.IPWebServiceRemoto);
		PortaWebService = (EditText) findViewById(R.id.PortaWebService);
		NomeArquivoConexao = (EditText) findViewById(R.id.NomeArquivoConexao);
		NomeArquivoCache = (EditText) findViewById(R.id.NomeArquivoCache);
		CobUsuario = (EditText) findViewById(R.id.CobUsuario);
		CobSenha = (EditText) findViewById(R.id.CobSenha);
		PreferenceMacAdress = (EditText) findViewById(R.id.PreferenceMacAdress);
		NomeCobrador = (EditText) findViewById(R.id.NomeCobrador);
		TelefoneCobrador = (EditText) findViewById(R.id.TelefoneCobrador);
		CheckBoxUtilizarIpRemoto = (CheckBox) findViewById(R.id.CheckBoxUtilizarIpRemoto);
		CheckBoxUtilizarCache = (CheckBox) findViewById(R.id.CheckBoxUtilizarCache);
		CheckBoxSincronismoCabo = (CheckBox) findViewById(R.id.CheckBoxSincronismoCabo);
		CheckBoxRemoverPagos = (CheckBox) findViewById(R.id.CheckBoxRemoverPagos);
		CheckBoxRotaPordia = (CheckBox) findViewById(R.id.CheckBoxRotaPordia);
		CheckBoxRotaDefitiva = (CheckBox) findViewById(R.id.CheckBoxRotaDefitiva);
		CheckBoxMultiPagamento = (CheckBox) findViewById(R.id.CheckBoxMultiPagamento);
		preferenciasVersao = (TextView)findViewById(R.id.preferenciasVersao);
		preferenciasVersao2 = (TextView)findViewById(R.id.preferenciasVersao2);		
		CheckBoxProximoMes = (CheckBox) findViewById(R.id.CheckBoxProximoMes);		
		CheckBoxEnderecoCliente = (CheckBox) findViewById(R.id.CheckBoxEnderecoCliente);
		CheckBoxClientesCarencias = (CheckBox) findViewById(R.id.CheckBoxClientesCarencias);
		CheckBoxImpressoViaDaEmpresa = (CheckBox) findViewById(R.id.CheckBoxImpressoViaDaEmpresa);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_preferencia, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
		// Both menu items save first. Sync saves even when validation then fails, so incomplete
		// values still end up stored.
		switch (item.getItemId()) {
		case R.id.preferenciaSalvar:
			criarPreferencias(editor);
			break;
		case R.id.preferenciaSincronizar:
			criarPreferencias(editor);
			if(validarCampos()){
				startActivity(new Intent(this, SincronismoWebService.class));
			}
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Checks the fields in a fixed order and reports only the first gap. For example, with both
	 * the IP and the port empty, only the IP message is shown. The remote IP is required only
	 * while the remote-IP checkbox is ticked.
	 */
	private boolean validarCampos() {
		boolean retorno = false;
		if(TextUtils.isEmpty(IPWebService.getText().toString())){
			mostrarAlerta("IP Local não preenchido!");
		}else if (TextUtils.isEmpty(PortaWebService.getText().toString())) {
			mostrarAlerta("Porta não preenchido!");
		}else if (TextUtils.isEmpty(CobUsuario.getText().toString())) {
			mostrarAlerta("Cob não preenchido!");
		}else if (TextUtils.isEmpty(CobSenha.getText().toString())) {
			mostrarAlerta("Cob não preenchido!");
		}else if (CheckBoxUtilizarIpRemoto.isChecked()&& TextUtils.isEmpty(IPWebServiceRemoto.getText().toString())) {
			mostrarAlerta("IP Remoto não preenchido!");
		}else 
			retorno = true;
		return retorno;
	}

	/**
	 * Uses the application context and a long duration so the validation message outlasts the menu
	 * interaction.
	 */
	private void mostrarAlerta(String texto) {
		Toast.makeText(getApplicationContext(), texto, Toast.LENGTH_LONG).show();
	}
}
