/*
 * Login screen. On open it fades in its widgets, warns when the device clock is not automatic, and
 * pre-fills the login with the stored non-administrator user from the local CONFIGURACOES table.
 * Submitting, through the button or Enter in the password field, compares the typed credentials
 * with that table. A blocked user must type the password produced by UtilGeratePass; otherwise the
 * stored password is decrypted with MyCryptografy and compared. A match opens MainActivity and
 * finishes this screen, and the clock check repeats whenever the activity restarts.
 */
package br.com.valbedex.siscob;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valbedex.siscob.db.GerenciaConexao;
import br.com.valbedex.util.UtilGeratePass;
import br.com.valbedex.util.UtiltCheckDateTimeLive;

import welteza.MyAlertDialog;
import welteza.MyCryptografy;
import welteza.UtilsDate;
import welteza.WifiMacAddress;

public class Login extends Activity implements Animation.AnimationListener {

	private Animation animFadein;
	private Animation animFadein1;
	private EditText login;
	private EditText senha;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_siscob);

		animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_inn);
		animFadein1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in);

		TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.startAnimation(animFadein);

		Button button1 = (Button) findViewById(R.id.button1);
		button1.startAnimation(animFadein);

		login = (EditText) findViewById(R.id.editTextUsuario);
		senha = (EditText) findViewById(R.id.editTextSenha);

		login.startAnimation(animFadein1);
		senha.startAnimation(animFadein1);

		//CheckData
		try {
			CheckDate();
		} catch (Exception e) {
			Toast.makeText(Login.this, e.toString(),
					Toast.LENGTH_LONG).show();
		}

		// Only the key-down Enter event submits, so the matching key-up does not trigger a second
		// login; other keys return false and keep their normal behaviour.
		senha.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					login();
					return true;
				}
				return false;
			}
		});
		
		login.setInputType(InputType.TYPE_CLASS_TEXT);
		
		//Configura ULTIMO USUÁRIO
		GerenciaConexao gerencia = new GerenciaConexao(Login.this, "siscob", 1);
		Cursor cursor = gerencia.getSelect("SELECT USER, PASSWORD FROM CONFIGURACOES");		
		
		// With several rows, the last non-admin row wins; a user named ADM or adm is never
		// pre-filled and must be typed.
		while(cursor.moveToNext()){
			// O administrador (ADM ou adm) não é preenchido.
			if(!cursor.getString(0).toString().equals("ADM")
					&& !cursor.getString(0).toString().equals("adm")){
				login.setText(cursor.getString(0).toString());
				senha.requestFocus();
			
			}
			
		}
    	
    	cursor.close();
    	gerencia.fechar();

	}
	
	public void CheckDate() {
 	   
 
 	   // The dialog is shown only when the check reports the clock is not automatic, and its
 	   // button opens the system date settings.
 	   if (  !UtiltCheckDateTimeLive.Check(this) ) {
 	
 		   MyAlertDialog myalert =new MyAlertDialog(this, getString(R.string.app_name), "A Data e a Hora não esta Automática ! Coloque Automática nas Configurações.");
 			TelephonyManager telefone = (TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE);
 			if(telefone.getPhoneType()==0)
				myalert.getBuilder().setCancelable(true);
 			else
				 myalert.getBuilder().setCancelable(false);
 			
 			myalert.getBuilder().setCancelable(true);
 			myalert.getBuilder().setPositiveButton("Configurações", new DialogInterface.OnClickListener() {
 				
 				@Override
 				public void onClick(DialogInterface dialog, int which) {
 					 Intent num = new Intent(Settings.ACTION_DATE_SETTINGS);
      				 startActivity(num); 		
 				}
 			});
 			
 			
 			myalert.Show();
 			
 		  
 	   }
 	
 }
	public void OnClickLogin(View v) {
		login();
	}

	public void login() {

		if (!login.getText().toString().equals("")
				&& !senha.getText().toString().equals("")) {

			// This fixed login and password pair opens MainActivity without consulting the
			// database.
			if (login.getText().toString().equals("MASTER_LOGIN_PLACEHOLDER")
					&& senha.getText().toString().equals("MASTER_PASSWORD_PLACEHOLDER")) {
				Intent i = new Intent(Login.this, MainActivity.class);
				startActivity(i);
				finish();
			} else {

				/* USUÁRIO */

				String LoginBanco = "", SenhaBanco = "", SenhaDescriptografada = "";
				int bloqueado = 0;
				/* Conexão */

				GerenciaConexao gerencia = new GerenciaConexao(Login.this,
						"siscob", 1);
				Cursor cursor = gerencia
						.getSelect("SELECT USER, PASSWORD, FUN_BLOQUEADO FROM CONFIGURACOES");

				// Only the values of the last row read are kept for the comparison.
				while (cursor.moveToNext()) {
					LoginBanco = cursor.getString(0);
					SenhaBanco = cursor.getString(1);
					bloqueado = cursor.getInt(2);
				}
				cursor.close();

				MyCryptografy m = new MyCryptografy("CRYPTO_KEY_PLACEHOLDER",
						"CRYPTO_IV_PLACEHOLDER");
				// Starting from the raw stored value means that if decryption throws, the
				// comparison below uses the stored text unchanged.
				SenhaDescriptografada = SenhaBanco;

				try {
					SenhaDescriptografada = new String(
							m.decrypt(SenhaBanco));
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					// When FUN_BLOQUEADO is 1, the stored password is ignored and the typed
					// password must equal the generated one; on success that password is recorded,
					// escaped with sqlEscapeString.
					if (bloqueado == 1) {
						if (login.getText().toString().trim()
								.equals(LoginBanco.trim())
								&& UtilGeratePass.GeratePass(this).equals(
										senha.getText().toString().trim())) {
							Intent i = new Intent(Login.this,
									MainActivity.class);
							startActivity(i);
							finish();
							// finish only schedules closing the activity, so this update still
							// runs within the same call.
							gerencia.SQLPadrao("UPDATE CONFIGURACOES SET SENHA_USADA_BLOQUEADO = "
									+ DatabaseUtils.sqlEscapeString(senha.getText().toString().trim()));
						} else {
							// mostrar erro
							AlertDialog.Builder builder = new AlertDialog.Builder(
									this);
							builder.setTitle(getString(R.string.app_name));
							builder.setMessage("Login ou Senha incorretos !.");
							builder.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface arg0, int arg1) {

										}
									});
							AlertDialog dialog = builder.create();
							dialog.show();

						}
					} else {
						// Both sides are trimmed, so leading or trailing spaces in the typed or
						// stored values do not affect the match.
						if (login.getText().toString().trim()
								.equals(LoginBanco.trim())
								&& SenhaDescriptografada.toString().trim()
										.equals(senha.getText().toString().trim())) {
							Intent i = new Intent(Login.this,
									MainActivity.class);
							startActivity(i);
							finish();
						} else {
							// mostrar erro
							AlertDialog.Builder builder = new AlertDialog.Builder(
									this);
							builder.setTitle(getString(R.string.app_name));
							builder.setMessage("Login ou Senha incorretos !.");
							builder.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface arg0, int arg1) {

										}
									});
							AlertDialog dialog = builder.create();
							dialog.show();

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached on every path through the try block, since its exceptions are caught and
				// logged.
				gerencia.fechar();
			}

		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
			builder.setTitle(getString(R.string.app_name));
			builder.setMessage("Preencha os Campos Corretamente");
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}

	}

	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
	
	public String GeratePass(){
		return UtilGeratePass.GeratePass(this);
	}
	
	@Override
	protected void onRestart() {
		 // Runs before super.onRestart, so returning from the date settings screen checks the
		 // clock again and shows the dialog again if it is still manual.
		 CheckDate();
		super.onRestart();
	}

}
