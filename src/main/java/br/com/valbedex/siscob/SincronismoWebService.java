/*
 * Drives the screen that synchronizes a collector's local SQLite data with a remote PHP web
 * service. onCreate reads the connection and collector settings from shared preferences. If any
 * setting is blank it disables the sync buttons; otherwise it starts one validation request per
 * CONFIGURACOES row. Each sync button asks for confirmation, checks VALIDADO through getValidado,
 * and then starts a connection object, handing it this activity and its own button. That object
 * receives either an empty string (cable mode, OPTIONS_READ_FILE true) or a URL built from getIP,
 * getPorta, NomeArquivoConexao, getCob, getSenha and getMacAdress. Back navigation and onDestroy
 * read whether the clients, dependents and receivables buttons are enabled, and record the result
 * in CONFIGURACOES.SYNC_COB.
 */
package br.com.valbedex.siscob;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import br.com.valbedex.siscob.db.GerenciaConexao;
import br.com.valbedex.siscob.webservices.ConnectionMyRest;
import br.com.valbedex.siscob.webservices.ConnectionMyRestApagarCobranca;
import br.com.valbedex.siscob.webservices.ConnectionMyRestClientesCarencia;
import br.com.valbedex.siscob.webservices.ConnectionMyRestClientesPagos;
import br.com.valbedex.siscob.webservices.ConnectionMyRestConfiguracoes;
import br.com.valbedex.siscob.webservices.ConnectionMyRestDependentes;
import br.com.valbedex.siscob.webservices.ConnectionMyRestEmpresa;
import br.com.valbedex.siscob.webservices.ConnectionMyRestFile;
import br.com.valbedex.siscob.webservices.ConnectionMyRestParcelas;
import br.com.valbedex.siscob.webservices.ConnectionMyRestPlanos;
import br.com.valbedex.siscob.webservices.ConnectionMyRestRotas;

import java.text.Normalizer;

import welteza.GetIPDNS;
import welteza.MyAlertDialog;
import welteza.MyCryptografy;
import welteza.MyPreferenceShared;
import welteza.MySherlockActivityAlertDialogEdit;
import welteza.WifiMacAddress;

/**
 * WebServices Rest e consumo do mesmo. +Sincronizar AlertDialog Edit
 */
public class SincronismoWebService extends MySherlockActivityAlertDialogEdit {
	/**
	 * Buttons bound in onCreate. Each one is handed to the connection object it starts, as that
	 * object's btn. onBackPressed and onDestroy decide what to do from the enabled state of
	 * btn_clientes, btn_dependentes and btn_contasReceber.
	 */
	private Button btn_clientes;
	private Button btn_contasReceber;
	private Button btn_empresa;
	private Button btn_sincronismo;
	private Button btn_planos;
	private Button btn_apagarCobranca;
	private Button btn_dependentes;
	private Button btn_rotas;
	private Button btn_clientes_pagos;
	private Button btn_clientes_carencias;
	int serverResponseCode = 0;
	ProgressDialog dialog = null;
	 
	/**
	 * OnClickSincronismo passes this directory and this file name to ConnectionMyRestFile as the
	 * upload source. The path is built once, from the external storage root, when the activity
	 * instance is created.
	 */
	final String uploadFilePath = Environment.getExternalStorageDirectory() + "/Protec/";
	final String uploadFileName = "Baixas";
	/**
	 * Filled from preferences in onCreate. The click handlers read the cache preferences again at
	 * click time, so a change made in settings later still reaches them.
	 */
	private boolean usarCache = false;
	private String arquivoCache = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync_webservices);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#FFFFFF")));
		getSupportActionBar().setTitle(
				Html.fromHtml("<font color='#006EA8'>"
						+ getString(R.string.app_name) + "</font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		btn_clientes = (Button) findViewById(R.id.buttonClientesSync);
		btn_contasReceber = (Button) findViewById(R.id.buttonContasReceberSync);
		btn_empresa = (Button) findViewById(R.id.buttonEmpresaSync);
		btn_sincronismo = (Button) findViewById(R.id.buttonRealizarSincronismo);
		btn_planos = (Button) findViewById(R.id.buttonPlanosSync);
		btn_dependentes = (Button) findViewById(R.id.buttonDependentesSync);
		btn_rotas = (Button) findViewById(R.id.buttonRotasSync);
		btn_clientes_pagos = (Button) findViewById(R.id.buttonChecarPagos);
		btn_apagarCobranca = (Button) findViewById(R.id.buttonApagarCobranca);
		btn_clientes_carencias = (Button) findViewById(R.id.buttonClientesCarenciasSync);
		// Wired in code because OnClickClientesCarenciasSync takes no View argument, so a layout
		// onClick attribute could not reach it.
		btn_clientes_carencias.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View view) {
				  OnClickClientesCarenciasSync();
			}
		});
		SharedPreferences pref = new MyPreferenceShared(this)
				.getPreferenceShared();
		// A missing key falls back to an empty string, so an unset preference counts as blank in
		// the check below.
		String IP = pref.getString("IPWebService", "");
		String Porta = pref.getString("PortaWebService", "");
		String Cob = pref.getString("CobUsuario", "");
		String SenhaCob = pref.getString("CobSenha", "");
		usarCache = pref.getBoolean("CheckBoxUtilizarCache", false);
		arquivoCache = pref.getString("NomeArquivoCache", "");
		// If any of the four settings is blank, DesabiltaButtons locks the sync buttons and no
		// validation request is sent.
		if (IP.equals("") || Porta.equals("") || Cob.equals("")
				|| SenhaCob.equals("")) {
			DesabiltaButtons();
			Toast.makeText(this, "Preencha o IP e Porta e os Dados do Cobrador !",
					Toast.LENGTH_LONG).show();

		} else {
			// Database name siscob, version 1, the same arguments every GerenciaConexao call in
			// this class uses.
			GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
			Cursor cursor = gerencia
					.getSelect("SELECT USER, PASSWORD FROM CONFIGURACOES ");
			try {
				while (cursor.moveToNext()) {
					ConnectionMyRestConfiguracoes con = new ConnectionMyRestConfiguracoes();
					con.context = this;
					con.OPTIONS_READ_FILE = true;
					// In cable mode the connection object gets an empty string instead of a URL
					// and keeps OPTIONS_READ_FILE true.
					if(pref.getBoolean("CheckBoxSincronismoCabo", false)){
						con.OPTIONS_READ_FILE = true;
						con.execute("");
					} else{
						con.OPTIONS_READ_FILE = false;
						String urls = "http://" + getIP()+ ":"+ getPorta() + "/"
								+""+NomeArquivoConexao()+".php?busca=validar&cob=" + getCob() + "&senha="
								+ getSenha() + "&mac="+getMacAdress();
						// The log masks the password by replacing the same &senha= segment that
						// was concatenated into the URL.
						Log.d("URLS:", urls.replace("&senha=" + getSenha(), "&senha=***"));
						con.execute(urls);
					}
				}
				cursor.close();
				gerencia.fechar();
			} catch (Exception error) {

			}

		}

	}

	/**
	 * Click nos Botões do Sincronismo para o WebService
	 */

	public void OnClickClientes(View v) {
		// Logs the clients URL with the password already written as *** before the confirmation
		// dialog appears.
		Log.e("URLSC","http://" + getIP()+ ":"+ getPorta() + "/" +NomeArquivoConexao()+".php?busca=cli&cob=" + getCob() + "&senha="
		+ "***" + "&mac="+getMacAdress());
		// Nothing is requested until the user answers Sim; Não only closes the dialog.
		MyAlertDialog dialog = new MyAlertDialog(SincronismoWebService.this,
				getString(R.string.app_name), "Deseja realmente Sincronizar ?");
		dialog.getBuilder().setPositiveButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							// Only the exact string 1 lets the request go ahead. An empty table
							// gives an empty string and locks the buttons. A NULL column makes
							// toString throw, and the catch below shows that error.
							if (getValidado().toString().equals("1")) {
								ConnectionMyRest myRest = new ConnectionMyRest();
								myRest.context = SincronismoWebService.this;
								myRest.btn = btn_clientes;
								myRest.OPTIONS_READ_FILE = true;
								// Preferences are read again here, so switching cable or cache
								// mode in settings takes effect without recreating the activity.
								SharedPreferences pref = new MyPreferenceShared(SincronismoWebService.this).getPreferenceShared();
								if(pref.getBoolean("CheckBoxSincronismoCabo", false)){
									myRest.OPTIONS_READ_FILE = true;
									myRest.execute("");
								} else{
									myRest.OPTIONS_READ_FILE = false;
									String urlclientes = "http://" + getIP()+ ":"
									+ getPorta() + "/"+NomeArquivoConexao()+".php?busca=cli&cob=" + getCob() + "&senha="
									+ getSenha() + "&mac="+getMacAdress();
									// Cache mode keeps the host, port and query and replaces only
									// the script name with NomeArquivoCache. An empty cache name
									// gives a path of just /.php.
									if(pref.getBoolean("CheckBoxUtilizarCache", false)){
										String NomeArquivoCache = pref.getString("NomeArquivoCache", "");
										urlclientes = "http://" + getIP()+ ":"+ getPorta() + "/"+NomeArquivoCache+".php?busca=cli&cob=" + getCob() + "&senha="+ getSenha() + "&mac="+getMacAdress();
									}
									myRest.execute(urlclientes);
									Log.d("URLS: clientes", urlclientes.replace("&senha=" + getSenha(), "&senha=***"));
								}
							} else {
								DesabiltaButtons();
								// A duration of 1 is the value of Toast.LENGTH_LONG.
								Toast.makeText(
										SincronismoWebService.this,
										"O Sistema não esta validado para este Cobrador !",
										1).show();
							}
						} catch (Exception e) {

							// Any failure, including a NULL VALIDADO, is shown to the user as the
							// raw exception text.
							Toast.makeText(getApplicationContext(),
									e.toString(), 1).show();
						}
					}
				});
		dialog.getBuilder().setNegativeButton("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		dialog.Show();

	}

	public void OnClickCobranca(View v) {

		MyAlertDialog dialog = new MyAlertDialog(SincronismoWebService.this,
				getString(R.string.app_name), "Deseja realmente Sincronizar ?");
		dialog.getBuilder().setPositiveButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							if (getValidado().toString().equals("1")) {
								// Receivables use busca=parc. OPTIONS_READ_FILE is set only inside
								// the branches below, with no earlier default assignment as in the
								// clients handler.
								ConnectionMyRestParcelas myRest = new ConnectionMyRestParcelas();
								myRest.context = SincronismoWebService.this;
								myRest.btn = btn_contasReceber;
								SharedPreferences pref = new MyPreferenceShared(SincronismoWebService.this).getPreferenceShared();
								if(pref.getBoolean("CheckBoxSincronismoCabo", false)){
									myRest.OPTIONS_READ_FILE = true;
									myRest.execute("");
								} else{
									myRest.OPTIONS_READ_FILE = false;								
									// This URL is not logged, unlike the clients and company URLs.
									String urlclientes = "http://" + getIP()+ ":"
									+ getPorta() + "/"+NomeArquivoConexao()+".php?busca=parc&cob=" + getCob() + "&senha="
									+ getSenha() + "&mac="+getMacAdress();
									
									if(pref.getBoolean("CheckBoxUtilizarCache", false)){
										String NomeArquivoCache = pref.getString("NomeArquivoCache", "");
										urlclientes = "http://" + getIP()+ ":"+ getPorta() + "/"+NomeArquivoCache+".php?busca=parc&cob=" + getCob() + "&senha="
												+ getSenha() + "&mac="+getMacAdress();
									}
									myRest.execute(urlclientes);
								}

							} else {
								DesabiltaButtons();
								Toast.makeText(
										SincronismoWebService.this,
										"O Sistema não esta validado para este Cobrador !",
										1).show();
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									e.toString(), 1).show();
						}
					}
				});
		dialog.getBuilder().setNegativeButton("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		dialog.Show();
	}

	public void OnClickEmpresa(View v) {
		MyAlertDialog dialog = new MyAlertDialog(SincronismoWebService.this,
				getString(R.string.app_name), "Deseja realmente Sincronizar ?");
		dialog.getBuilder().setPositiveButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							if (getValidado().toString().equals("1")) {
								// Company data uses busca=empe with the same cable and cache
								// branches as clients.
								ConnectionMyRestEmpresa myRest = new ConnectionMyRestEmpresa();
								myRest.context = SincronismoWebService.this;
								myRest.btn = btn_empresa;
								SharedPreferences pref = new MyPreferenceShared(SincronismoWebService.this).getPreferenceShared();
								if(pref.getBoolean("CheckBoxSincronismoCabo", false)){
									myRest.OPTIONS_READ_FILE = true;
									myRest.execute("");
								} else{
									myRest.OPTIONS_READ_FILE = false;
									String urlEmpresa = "http://" + getIP()+ ":"
									+ getPorta() + "/"+NomeArquivoConexao()+".php?busca=empe&cob=" + getCob() + "&senha="
									+ getSenha() + "&mac="+getMacAdress();
									// The log is written before the cache substitution, so in
									// cache mode it shows the regular script name rather than the
									// one actually requested.
									Log.e("EMPRESA",urlEmpresa.replace("&senha=" + getSenha(), "&senha=***"));
									if(pref.getBoolean("CheckBoxUtilizarCache", false)){
										String NomeArquivoCache = pref.getString("NomeArquivoCache", "");
										urlEmpresa = "http://" + getIP()+ ":"+ getPorta() + "/"+NomeArquivoCache+".php?busca=empe&cob=" + getCob() + "&senha="+ getSenha() + "&mac="+getMacAdress();
									}
									myRest.execute(urlEmpresa);
								}
							} else {
								DesabiltaButtons();
								Toast.makeText(
										SincronismoWebService.this,
										"O Sistema não esta validado para este Cobrador !",
										1).show();
							}
						} catch (Exception e2) {

							Toast.makeText(SincronismoWebService.this,
									e2.toString(), 1).show();
						}
					}
				});
		dialog.getBuilder().setNegativeButton("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		dialog.Show();

	}

	public void OnClickPlanos(View v) {
		MyAlertDialog dialog = new MyAlertDialog(SincronismoWebService.this,
				getString(R.string.app_name), "Deseja realmente Sincronizar ?");
		dialog.getBuilder().setPositiveButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							if (getValidado().toString().equals("1")) {
								ConnectionMyRestPlanos myRest = new ConnectionMyRestPlanos();
								myRest.context = SincronismoWebService.this;
								myRest.btn = btn_planos;
								SharedPreferences pref = new MyPreferenceShared(SincronismoWebService.this).getPreferenceShared();
								if(pref.getBoolean("CheckBoxSincronismoCabo", false)){
									myRest.OPTIONS_READ_FILE = true;
									myRest.execute("");
								} else{
									myRest.OPTIONS_READ_FILE = false;
									// Plans use busca=plan and ignore the cache preference: the
									// URL always uses NomeArquivoConexao.
									myRest.execute("http://" + getIP() + ":"
									+ getPorta() + "/"+NomeArquivoConexao()+".php?busca=plan&cob=" + getCob()
									+ "&senha=" + getSenha() + "&mac="+getMacAdress());
								}
							} else {
								DesabiltaButtons();
								Toast.makeText(
										SincronismoWebService.this,
										"O Sistema não esta validado para este Cobrador !",
										1).show();
							}
						} catch (Exception e2) {

							Toast.makeText(SincronismoWebService.this,
									e2.toString(), 1).show();
						}
					}
				});
		dialog.getBuilder().setNegativeButton("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		dialog.Show();

	}

	public void OnClickSincronismo(View v) {
		// Realizar Sincronismo (Enviar Baixas)
		MyAlertDialog dialog = new MyAlertDialog(SincronismoWebService.this,
				getString(R.string.app_name), "Deseja realmente Sincronizar ?");
		dialog.getBuilder().setPositiveButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						try {

							if (getValidado().toString().equals("1")) {
								// Sending the payments: ConnectionMyRestFile takes the URL, the
								// upload directory, the file name and the button in its
								// constructor, and is started with no arguments. The query has
								// operation=0 and no busca parameter.
								ConnectionMyRestFile con = new 
										ConnectionMyRestFile(
										SincronismoWebService.this, "http://"+ getIP() + ":"
													+ getPorta() + "/"+NomeArquivoConexao()+".php?&cob=" + getCob() + "&senha="
													+ getSenha() + "&mac="+getMacAdress() + "&operation=0",
										uploadFilePath, uploadFileName,
										btn_sincronismo);
								SharedPreferences pref = new MyPreferenceShared(SincronismoWebService.this).getPreferenceShared();
								// In cable mode only the flag changes; the URL is still built and
								// passed. Outside cable mode no value is assigned, so the flag
								// keeps whatever default ConnectionMyRestFile gives it.
								if(pref.getBoolean("CheckBoxSincronismoCabo", false)){
									con.OPTIONS_READ_FILE = true;
								}								
								con.execute();
							} else {
								DesabiltaButtons();
								Toast.makeText(
										SincronismoWebService.this,
										"O Sistema não esta validado para este Cobrador !",
										1).show();
							}
						} catch (Exception e) {

							Toast.makeText(SincronismoWebService.this,
									e.toString(), 1).show();
						}
					}
				});
		dialog.getBuilder().setNegativeButton("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		dialog.Show();

	}

	public void OnClickApagar(View v) {
		// Apagar Cobrança
		AlertDialog.Builder builder = onCreateDialogEdit(
				getString(R.string.app_name), "Digite a Senha: ",
				InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD, "", false,
				"", false, "");
		builder.show();
		Log.e("APAGAR", "Apagar cobranca");

	}

	public void OnClickDependentesSync(View v) {
		MyAlertDialog dialog = new MyAlertDialog(SincronismoWebService.this,
				getString(R.string.app_name), "Deseja realmente Sincronizar ?");
		dialog.getBuilder().setPositiveButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							if (getValidado().toString().equals("1")) {
								// Dependents use busca=depend, with the same cable and cache
								// branches as clients.
								ConnectionMyRestDependentes myRest = new ConnectionMyRestDependentes();
								myRest.context = SincronismoWebService.this;
								myRest.btn = btn_dependentes;
								SharedPreferences pref = new MyPreferenceShared(SincronismoWebService.this).getPreferenceShared();
								if(pref.getBoolean("CheckBoxSincronismoCabo", false)){
									myRest.OPTIONS_READ_FILE = true;
									myRest.execute("");
								} else{
									myRest.OPTIONS_READ_FILE = false;
									String urlclientes = "http://" + getIP()+ ":"
									+ getPorta() + "/"+NomeArquivoConexao()+".php?busca=depend&cob=" + getCob() + "&senha="
									+ getSenha() + "&mac="+getMacAdress();
									if(pref.getBoolean("CheckBoxUtilizarCache", false)){
										String NomeArquivoCache = pref.getString("NomeArquivoCache", "");
										urlclientes = "http://" + getIP()+ ":"+ getPorta() + "/"+NomeArquivoCache+".php?busca=depend&cob=" + getCob() + "&senha="+ getSenha() + "&mac="+getMacAdress();
									}
									myRest.execute(urlclientes);
								}
							} else {
								DesabiltaButtons();
								Toast.makeText(
										SincronismoWebService.this,
										"O Sistema não esta validado para este Cobrador !",
										1).show();
							}
						} catch (Exception e2) {

							Toast.makeText(SincronismoWebService.this,
									e2.toString(), 1).show();
						}
					}
				});
		dialog.getBuilder().setNegativeButton("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		dialog.Show();
	}

	public void OnClickRotasSync(View v) {
		MyAlertDialog dialog = new MyAlertDialog(SincronismoWebService.this,
				getString(R.string.app_name), "Deseja realmente Sincronizar ?");
		dialog.getBuilder().setPositiveButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							if (getValidado().toString().equals("1")) {
								// Routes use busca=rotas, with the same cable and cache branches
								// as clients.
								ConnectionMyRestRotas myRest = new ConnectionMyRestRotas();
								myRest.context = SincronismoWebService.this;
								myRest.btn = btn_rotas;
								SharedPreferences pref = new MyPreferenceShared(SincronismoWebService.this).getPreferenceShared();
								if(pref.getBoolean("CheckBoxSincronismoCabo", false)){
									myRest.OPTIONS_READ_FILE = true;
									myRest.execute("");
								} else{
									myRest.OPTIONS_READ_FILE = false;
									String urlclientes = "http://" + getIP()+ ":"
									+ getPorta() + "/"+NomeArquivoConexao()+".php?busca=rotas&cob=" + getCob() + "&senha="
									+ getSenha() + "&mac="+getMacAdress();
									if(pref.getBoolean("CheckBoxUtilizarCache", false)){
										String NomeArquivoCache = pref.getString("NomeArquivoCache", "");
										urlclientes = "http://" + getIP()+ ":"+ getPorta() + "/"+NomeArquivoCache+".php?busca=rotas&cob=" + getCob() + "&senha="+ getSenha() + "&mac="+getMacAdress();
									}
									myRest.execute(urlclientes);
								}
							} else {
								DesabiltaButtons();
								Toast.makeText(
										SincronismoWebService.this,
										"O Sistema não esta validado para este Cobrador !",
										1).show();
							}
						} catch (Exception e2) {

							Toast.makeText(SincronismoWebService.this,
									e2.toString(), 1).show();
						}
					}
				});
		dialog.getBuilder().setNegativeButton("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		dialog.Show();

	}


	/**
	 * Called from the listener set in onCreate. It requests busca=clientescarencias, with the same
	 * cable and cache branches as clients.
	 */
	public void OnClickClientesCarenciasSync() {
		MyAlertDialog dialog = new MyAlertDialog(SincronismoWebService.this,
				getString(R.string.app_name), "Deseja realmente Sincronizar ?");
		dialog.getBuilder().setPositiveButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							if (getValidado().toString().equals("1")) {
								ConnectionMyRestClientesCarencia myRest = new ConnectionMyRestClientesCarencia();
								myRest.context = SincronismoWebService.this;
								myRest.btn = btn_clientes_carencias;
								SharedPreferences pref = new MyPreferenceShared(SincronismoWebService.this).getPreferenceShared();
								if(pref.getBoolean("CheckBoxSincronismoCabo", false)){
									myRest.OPTIONS_READ_FILE = true;
									myRest.execute("");
								} else{
									myRest.OPTIONS_READ_FILE = false;
									String urlclientes = "http://" + getIP()+ ":"
									+ getPorta() + "/"+NomeArquivoConexao()+".php?busca=clientescarencias&cob=" + getCob() + "&senha="
									+ getSenha() + "&mac="+getMacAdress();
									if(pref.getBoolean("CheckBoxUtilizarCache", false)){
										String NomeArquivoCache = pref.getString("NomeArquivoCache", "");
										urlclientes = "http://" + getIP()+ ":"+ getPorta() + "/"+NomeArquivoCache+".php?busca=clientescarencias&cob=" + getCob() + "&senha="+ getSenha() + "&mac="+getMacAdress();
									}
									myRest.execute(urlclientes);
								}

							} else { 
								DesabiltaButtons();
								Toast.makeText(
										SincronismoWebService.this,
										"O Sistema não esta validado para este Cobrador !",
										1).show();
							}
						} catch (Exception e) {

							Toast.makeText(SincronismoWebService.this,
									e.toString(), 1).show();
						}
					}
				});
		dialog.getBuilder().setNegativeButton("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		dialog.Show();
	}

	
	
	public  void  OnClickClientesPagos(View v){
		// The confirmation appears only when the collector is validated and btn_sincronismo is
		// already disabled. The else toast states that the collection must be sent first.
		// Validation is checked again inside the Sim handler.
		if(getValidado().toString().equals("1") && !btn_sincronismo.isEnabled()){
		// Clientes que Pagaram
		MyAlertDialog dialog = new MyAlertDialog(SincronismoWebService.this,
				getString(R.string.app_name), "Deseja realmente Sincronizar ?");
		dialog.getBuilder().setPositiveButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							if (getValidado().toString().equals("1")) {
									ConnectionMyRestClientesPagos myRest = new ConnectionMyRestClientesPagos();
									myRest.context = SincronismoWebService.this;
									myRest.btn = btn_clientes_pagos;
									SharedPreferences pref = new MyPreferenceShared(SincronismoWebService.this).getPreferenceShared();
									if(pref.getBoolean("CheckBoxSincronismoCabo", false)){
										myRest.OPTIONS_READ_FILE = true;
										myRest.execute("");
									} else{
										myRest.OPTIONS_READ_FILE = false;
										// The paid-clients URL ignores the cache preference and
										// always uses NomeArquivoConexao.
										String clipagooffice =  "http://" + getIP()+ ":"
										+ getPorta() + "/"+NomeArquivoConexao()+".php?busca=clipago&cob=" + getCob() + "&senha="
										+ getSenha() + "&mac="+getMacAdress();
										Log.e("CLIPAGO",clipagooffice.replace("&senha=" + getSenha(), "&senha=***"));
										myRest.execute(clipagooffice);
									}
							} else {
								DesabiltaButtons();
								Toast.makeText(
										SincronismoWebService.this,
										"O Sistema não esta validado para este Cobrador !",
										1).show();
							}
						} catch (Exception e) {
							Toast.makeText(SincronismoWebService.this,
									e.toString(), 1).show();
						}
					}
				});
		dialog.getBuilder().setNegativeButton("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		dialog.Show();
		} else{
			Toast.makeText(this, "É Obrigatório Enviar a Cobrança Primeiro !", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Desabilita os botões
	 */

	public void DesabiltaButtons() {
		// Disables eight buttons and gives them the button_disable background. btn_apagarCobranca
		// and btn_clientes_carencias keep their state. Disabling btn_clientes, btn_dependentes and
		// btn_contasReceber also changes what onBackPressed and onDestroy do.
		btn_clientes.setEnabled(false);
		btn_contasReceber.setEnabled(false);
		btn_empresa.setEnabled(false);
		btn_sincronismo.setEnabled(false);
		btn_planos.setEnabled(false);
		btn_dependentes.setEnabled(false);
		btn_rotas.setEnabled(false);
		btn_clientes_pagos.setEnabled(false);
		btn_clientes.setBackgroundResource(R.drawable.button_disable);
		btn_contasReceber.setBackgroundResource(R.drawable.button_disable);
		btn_empresa.setBackgroundResource(R.drawable.button_disable);
		btn_sincronismo.setBackgroundResource(R.drawable.button_disable);
		btn_planos.setBackgroundResource(R.drawable.button_disable);
		btn_dependentes.setBackgroundResource(R.drawable.button_disable);
		btn_rotas.setBackgroundResource(R.drawable.button_disable);
		btn_clientes_pagos.setBackgroundResource(R.drawable.button_disable);
	}

	@Override
	public void AcaoAlertDialogEditOkButton() {
		try {
			GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
			// Builds a comma list of the distinct BRD_ID values in CONTAS_RECEBER. For example,
			// rows 7, 7 and 9 give 7,9, after DISTINCT and removal of the trailing comma. An empty
			// table leaves ids empty.
			Cursor cursor = gerencia.getSelect("SELECT DISTINCT BRD_ID FROM CONTAS_RECEBER");
			String ids = "";
			while(cursor.moveToNext()){
				ids += cursor.getString(0) + ",";
			}
			if(ids.length() > 0){
					ids = ids.substring(0, ids.length()-1);
					Toast.makeText(this, ids, Toast.LENGTH_LONG).show();
			}
			cursor.close();
			// The cursor variable is reused; the first cursor was closed just above, before this
			// assignment.
			cursor = gerencia
					.getSelect("SELECT PREF_SENHA_BKP FROM CONFIGURACOES");
			// Blank input skips the password comparison and only shows the Preencha a Senha toast.
			if (!getTextoEdit().equals("")) {
				// PREF_SENHA_BKP is stored encrypted. Each row is decrypted with the fixed key and
				// IV given here, and compared to the typed text with both sides trimmed.
				MyCryptografy m = new MyCryptografy("CHANGE_ME_KEY_16", "CHANGE_ME_IV_016");
				// Each CONFIGURACOES row is checked on its own, so with several rows both a
				// deletion and an incorrect-password toast can happen.
				while (cursor.moveToNext()) {
					String senha = new String(m.decrypt(cursor.getString(0)));
					if (senha.toString().trim().equals(getTextoEdit().trim())) {
						SharedPreferences pref = new MyPreferenceShared(SincronismoWebService.this).getPreferenceShared();
						// Cable mode clears the local tables directly through a separate
						// connection. Otherwise the server is asked to delete, through operation=1
						// and the bordero ids.
						if(pref.getBoolean("CheckBoxSincronismoCabo", false)){
							GerenciaConexao gerenciaExcluir = new GerenciaConexao(getApplicationContext(), "siscob", 1);
							gerenciaExcluir.SQLPadrao("DELETE FROM EMPRESA");
							gerenciaExcluir.SQLPadrao("DELETE FROM CLIENTES");
							gerenciaExcluir.SQLPadrao("DELETE FROM DEPENDENTES");
							gerenciaExcluir.SQLPadrao("DELETE FROM PLANOS");
							gerenciaExcluir.SQLPadrao("DELETE FROM EMPRESA");
							gerenciaExcluir.SQLPadrao("DELETE FROM CONTAS_RECEBER");
							gerenciaExcluir.SQLPadrao("DELETE FROM BAIXAS");
							gerenciaExcluir.SQLPadrao("DELETE FROM BAIXAS_AVULSAS");
							gerenciaExcluir.SQLPadrao("DELETE FROM ROTAS");
							gerenciaExcluir.SQLPadrao("DELETE FROM IMPRESSO_BAIXAS");
							gerenciaExcluir.SQLPadrao("DELETE FROM NOME_ROTAS");
							gerenciaExcluir.fechar();
							Toast.makeText(getApplicationContext(), "Cobança apagada com sucesso!", Toast.LENGTH_LONG).show();
						} else{
							ConnectionMyRestApagarCobranca conn = new ConnectionMyRestApagarCobranca();
							conn.btn = btn_apagarCobranca;
							conn.context = this;
							// For example, ids 7,9 give
							// ...&mac=<MAC>&operation=1&ids_borderos=7,9. An empty CONTAS_RECEBER
							// sends ids_borderos= with nothing after it.
							conn.execute("http://" + getIP() + ":" + getPorta()
									+ "/"+NomeArquivoConexao()+".php?&cob=" + getCob() + "&senha="
								    + getSenha() + "&mac="+getMacAdress() + "&operation=1" + "&ids_borderos=" + ids
									);
							
						}
						
					} else {
						Toast.makeText(this, "A Senha esta Incorreta !", 1)
								.show();

					}
				}
			} else {
				Toast.makeText(this, "Preencha a Senha !", 1).show();
			}
			cursor.close();
			gerencia.fechar();
		} catch (Exception error) {
			// Any failure, such as a decrypt error or a database exception, is shown as a toast
			// with the exception text.
			Toast.makeText(this, "Ocorreu um Erro !" + error.toString(), 1).show();

		}
		// The base class action runs after the local handling, whether or not the password
		// matched.
		super.AcaoAlertDialogEditOkButton();
	} 

	/**
	 * NFD splits an accented letter into its base letter plus a combining mark, and the regex then
	 * removes every non-ASCII character. So ã becomes a, while a character with no ASCII base,
	 * such as ß, is dropped entirely.
	 */
	public static String removeAccents(String str) {
		return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll(
				"[^\\p{ASCII}]", "");
	}

	/**
	 * Only the exact four-letter text null becomes empty; a real null reference makes equals
	 * throw.
	 */
	public String RetornarVazio(String texto) {
		return (texto.equals("null") ? "" : texto);

	}

	/**
	 * CheckBoxUtilizarIpRemoto chooses between the remote and the local IP preference. The trimmed
	 * value then goes through GetIPDNS.getIP, and that result is trimmed as well.
	 */
	public String getIP() {
		SharedPreferences pref = new MyPreferenceShared(SincronismoWebService.this).getPreferenceShared();
		String Ip = "";
		if(pref.getBoolean("CheckBoxUtilizarIpRemoto", false)){
			Ip = pref.getString("IPWebServiceRemoto", "").trim();
		} else{
			Ip = pref.getString("IPWebService", "").trim();	
		}
		return GetIPDNS.getIP(Ip,this).trim();
	}

	public String getPorta() {
		return (new MyPreferenceShared(this).getPreferenceShared().getString(
				"PortaWebService", "80")).trim();
	}

	/**
	 * Upper-cased and trimmed, so a stored " ab1 " is sent as cob=AB1.
	 */
	public String getCob() {
		return (new MyPreferenceShared(this).getPreferenceShared().getString(
				"CobUsuario", "")).toUpperCase().trim();
	}

	public String getSenha() {
		return (new MyPreferenceShared(this).getPreferenceShared().getString(
				"CobSenha", "")).trim();
	}
	
	/**
	 * Falls back to webServiceProtecI both when the key is missing and when the stored value is
	 * blank after trimming. For example, "  " gives webServiceProtecI and " rede " gives rede.
	 */
	public String NomeArquivoConexao() {
		SharedPreferences pref = new MyPreferenceShared(SincronismoWebService.this).getPreferenceShared();
		return  "".equals(pref.getString("NomeArquivoConexao", "webServiceProtecI").trim()) ? "webServiceProtecI":pref.getString("NomeArquivoConexao", "webServiceProtecI").trim();
	}

	/**
	 * Returns the cache name captured in onCreate, so a later preference change does not show
	 * here. The click handlers read NomeArquivoCache directly instead.
	 */
	public String NomeArquivoCacheConexao() {
		return String.valueOf(arquivoCache);
	}

	public String getMacAdress() {
		// The MAC from WifiMacAddress is upper-cased and trimmed before going into every URL.
		return WifiMacAddress.getMacAdress(this).toUpperCase().trim();
	}

	/**
	 * Keeps the value of the last row read. An empty table returns an empty string, and a NULL
	 * column returns null, which makes the callers' toString throw.
	 */
	public String getValidado() {
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		Cursor cursor = gerencia
				.getSelect("SELECT VALIDADO FROM CONFIGURACOES ");
		String validado = "";
		while (cursor.moveToNext()) {
			validado = cursor.getString(0);
		}
		cursor.close();
		gerencia.fechar();
		return validado;
	}
	

	@Override
	public void onBackPressed(){		
			// First case: all three required buttons are still enabled. For each CONFIGURACOES
			// row, a SYNC_COB of 0 or 2 lets the activity close, and any other value shows the
			// mandatory-sync dialog.
			if(btn_clientes.isEnabled() && btn_dependentes.isEnabled() && btn_contasReceber.isEnabled()){
				GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
				Cursor cursor = gerencia.getSelect("SELECT SYNC_COB FROM CONFIGURACOES");
				while(cursor.moveToNext()){					
					if(!cursor.getString(0).equals("0") && !cursor.getString(0).equals("2")){
						final MyAlertDialog dialog = new MyAlertDialog(SincronismoWebService.this, getString(R.string.app_name), "É Obrigatório Sincronizar: Clientes, Dependentes e Cobrança !");
						dialog.getBuilder().setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						});
						dialog.Show();
					} else{
						super.onBackPressed();
					}
				} 
				cursor.close();
				gerencia.fechar();
			} 			
			
			// Second case, the complement of the first: at least one of the three buttons is
			// disabled. If all three are disabled, SYNC_COB becomes 2, ActivityImpresso opens, and
			// this activity finishes. If only some are disabled (for example clients and
			// dependents but not receivables), SYNC_COB becomes 1 and the user stays here.
			if(!btn_clientes.isEnabled() || !btn_dependentes.isEnabled() || !btn_contasReceber.isEnabled()){
				if(!btn_clientes.isEnabled() && !btn_dependentes.isEnabled() && !btn_contasReceber.isEnabled()){
					// A new connection is opened just for this update.
					new GerenciaConexao(this, "siscob", 1).SQLPadrao("UPDATE CONFIGURACOES SET SYNC_COB = 2");
					Toast.makeText(this, "Faça a Validação da Cobrança", Toast.LENGTH_LONG).show();
					// ActivityImpresso is started before super.onBackPressed finishes this
					// activity, so it appears in its place.
					Intent intent = new Intent(this, ActivityImpresso.class);
					startActivity(intent);
					super.onBackPressed();
				} else{
					new GerenciaConexao(this, "siscob", 1).SQLPadrao("UPDATE CONFIGURACOES SET SYNC_COB = 1");
					final MyAlertDialog dialog = new MyAlertDialog(SincronismoWebService.this, getString(R.string.app_name), "É Obrigatório Sincronizar: Clientes, Dependentes e Cobrança !");
					dialog.getBuilder().setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					dialog.Show();
				}
			} 	
	}
	
	@Override
	protected void onDestroy() {
		try {
			// Mixed state (some but not all of the three buttons disabled) writes SYNC_COB 1, even
			// if the activity is destroyed without going through the back handler. The
			// all-disabled and all-enabled states leave the column unchanged.
			if(!btn_clientes.isEnabled() || !btn_dependentes.isEnabled() || !btn_contasReceber.isEnabled()){
				if(btn_clientes.isEnabled() || btn_dependentes.isEnabled() || btn_contasReceber.isEnabled()){
					new GerenciaConexao(this, "siscob", 1).SQLPadrao("UPDATE CONFIGURACOES SET SYNC_COB = 1");
					Toast.makeText(this, "AKI", Toast.LENGTH_LONG).show();
				}
			} 
		} catch (Exception e) {
			// Errors only produce a toast, so super.onDestroy still runs.
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
		super.onDestroy();
	}
		
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The action-bar home arrow enabled in onCreate goes to onBackPressed, so the same
		// SYNC_COB rules apply to it.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onMenuItemSelected(featureId, item);
		}

	}

}
