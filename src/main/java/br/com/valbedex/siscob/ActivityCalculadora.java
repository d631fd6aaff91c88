/*
 * Shows a dimmed popup for one client with a small calculator that subtracts the amount to pay
 * from the amount paid. It reports the user's choice to the caller through setResult. showAsPopup
 * is called from onCreate before any content exists: it sizes and styles the window, inflates the
 * layout, binds the fields and reads the client id. The tela extra picks the menu. Its items
 * either finish with a result code (RESULT_OK to schedule, 100 for next month) or open navigation
 * to the client's stored coordinates. Back finishes with RESULT_CANCELED and no client id.
 */
package br.com.valbedex.siscob;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valbedex.siscob.db.GerenciaConexao;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import java.text.DecimalFormat;

public class ActivityCalculadora extends SherlockActivity {

	/**
	 * Filled from the int extra idCliente, as in ActivityEndereco. It stays "" when there are no
	 * extras (and then no menu is inflated). Every result extra carries this value.
	 */
	private String CLI_ID= "";

	EditText editTextTotalaPagar;
	EditText editTextValorPago;
	EditText  editTextValoraPagar;
	TextView textTelefone1;
	TextView textTelefone2;

	String mudarMenu = "rotas";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Has to run before the action bar calls, because requestWindowFeature inside it is only
		// allowed before content is set, and it also performs setContentView.
		showAsPopup(this);

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#FFFFFF")));
		getSupportActionBar().setTitle(
				Html.fromHtml("<font color='#006EA8'>"
						+ getString(R.string.app_name) + "</font>"));
		getSupportActionBar().setIcon(android.R.color.transparent);

	}

	/**
	 * Gives the same result as the AgendarData menu item: RESULT_OK with the client id under
	 * "result".
	 */
	public void ClickAgendar(View v) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", CLI_ID);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		
		Intent returnIntent = new Intent();	
		setResult(RESULT_CANCELED, returnIntent);
		finish();
		super.onBackPressed();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		Intent intent = getIntent();
		Bundle params = intent.getExtras();
		if (params != null) {
			// "rotas" selects the route menu; any other value, including a missing tela key,
			// selects the address menu.
			if ("rotas".equals(params.getString("tela"))) {
				getSupportMenuInflater().inflate(R.menu.menu_endereco_move_rotas, menu);
			} else {
				getSupportMenuInflater().inflate(R.menu.menu_endereco, menu);
			}
		}
		
		
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {

		case R.id.AgendarData:
			Intent returnIntent = new Intent();
			returnIntent.putExtra("result", CLI_ID);
			setResult(RESULT_OK, returnIntent);
			finish();
			break;

		case R.id.AbrirGPS:
			String latitude = "";
			String longitude = "";
			GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
			Cursor cursor = gerencia
					.getSelect("SELECT CLI_LONGITUDE, CLI_LATITUDE FROM CLIENTES WHERE CLI_ID = "
							+ CLI_ID);
			// If several rows match, the last one's values are kept; columns are read by position,
			// longitude first as in the SELECT list.
			while (cursor.moveToNext()) {
				longitude = cursor.getString(0);
				latitude = cursor.getString(1);
			}
			cursor.close();
			gerencia.fechar();
			try {
				if (latitude != null && longitude != null) {
					// Builds a navigation URI of the form google.navigation:q=latitude,longitude,
					// so a client at -23.5, -46.6 gives q=-23.5,-46.6.
					String uri = "google.navigation:q=" + latitude + ","
							+ longitude;
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(uri)));

				}else{
					Toast.makeText(this,
                            "Esse cliente não possui " +
                                    "Coordenada GPS !",
                            Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// A launch failure, such as no app handling that URI, is shown as a toast and the
				// popup stays open.
				Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.Proximo_Mes:
			Intent returnIntents = new Intent();
			returnIntents.putExtra("result", CLI_ID);
			// 100 is a custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0),
			// so the caller can tell the next-month choice apart.
			setResult(100, returnIntents);
			finish();
			break;
		}
		return super.onMenuItemSelected(featureId, item);

	}

	private void showAsPopup(SherlockActivity activity) {
		activity.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		params.alpha = 1.0f;
		// Darkens whatever is behind the popup to half brightness while the popup itself stays
		// fully opaque.
		params.dimAmount = 0.5f;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		activity.getWindow().setAttributes(
				params);
		// Width is the screen width less 20 pixels and height is half the screen plus 20: a 1080 x
		// 1920 screen gives a 1060 x 980 window.
		activity.getWindow().setLayout(metrics.widthPixels - 20,
				(metrics.heightPixels / 2) + 20);

		activity.getWindow().setGravity(Gravity.CENTER);

		activity.setContentView(R.layout.tela_calculadora);

		editTextValorPago = ((EditText) findViewById(R.id.editTextValorPago));
		editTextValoraPagar = (EditText) findViewById(R.id.editTextValoraPagar);
		editTextTotalaPagar = (EditText) findViewById(R.id.editTextTotalaPagar);
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			CLI_ID = Integer.toString(intent.getExtras().getInt("idCliente"));
		}
		
		// Only edits to the amount-to-pay field trigger the recalculation. Changing the paid field
		// alone leaves the total as it was until this field changes again.
		editTextValoraPagar.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Both fields must hold text before parsing; if either is empty the total is
				// cleared.
				if(!"".equals(editTextValorPago.getText().toString()) 
						&& !"".equals(editTextValoraPagar.getText().toString())) {
					
					try {
						float valorPago = Float.parseFloat(editTextValorPago.getText().toString());
						
						float valoraPagar = Float.parseFloat(editTextValoraPagar.getText().toString());
						
						DecimalFormat formatter = new DecimalFormat("0.00"); 
						   
						
						// DecimalFormat uses the default locale, which may print a comma. The replace
						// turns it into a dot: 50 - 32.5 becomes "17,50", then "17.50".
						editTextTotalaPagar.setText(formatter.format(valorPago-valoraPagar).replace(",", "."));
					} catch (NumberFormatException e) {
						// A number still being typed, such as ".", leaves the total as it was.
					}
				}else{
					editTextTotalaPagar.setText("");
					
				}
				
			}
		});

		

	}



}
