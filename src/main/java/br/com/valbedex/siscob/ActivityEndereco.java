/*
 * Dialog-style screen that shows a client's address and phones passed as extras and returns a
 * choice to the caller through setResult. showAsPopup, run during onCreate, dims and sizes the
 * window, fills the views and stores the idCliente extra in CLI_ID. Scheduling finishes with
 * RESULT_OK and next-month with code 100, both carrying CLI_ID as the "result" extra, while back
 * finishes with RESULT_CANCELED. The GPS option reads the client's coordinates and starts
 * navigation, and the menu variant depends on whether the "tela" extra equals "rotas".
 */
package br.com.valbedex.siscob;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valbedex.siscob.db.GerenciaConexao;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

public class ActivityEndereco extends SherlockActivity {
	/**
	 * Client id as text; stays empty without extras and goes straight into the coordinates query.
	 */
	private String CLI_ID = "";
	
	  TextView textTelefone1;
	  TextView textTelefone2;
	
	  /**
	   * Value of the "tela" extra that selects the route menu.
	   */
	  String mudarMenu = "rotas";
	  
	
	  @Override 
	  protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  
		  // Runs before the action bar is touched, because requestWindowFeature must precede
		  // setContentView and showAsPopup does both in that order.
		  showAsPopup(this);
		  
		  getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
          getSupportActionBar().setTitle(Html.fromHtml("<font color='#006EA8'>" + getString(R.string.app_name) + "</font>"));
          // A transparent colour resource as the icon leaves no visible logo in the action bar.
          getSupportActionBar().setIcon(android.R.color.transparent);
	  }
      
      /**
       * Gives the same result as the AgendarData menu item: RESULT_OK with CLI_ID under "result".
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
      
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
		  Intent intent = getIntent();
		  Bundle params = intent.getExtras();
		  
		  if (params !=null) {
 	           // Without extras no menu is inflated.
 	           if (mudarMenu.equals(params.getString("tela")))
 	        	   getSupportMenuInflater().inflate(R.menu.menu_endereco_move_rotas, menu);
 	           else
 	        	   getSupportMenuInflater().inflate(R.menu.menu_endereco, menu);
		  }
		 
		  return super.onCreateOptionsMenu(menu);
	  }
      
      
      @Override
      public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	  GerenciaConexao gerencia;
          switch (item.getItemId()) {
        
            case R.id.AgendarData:
            	  Intent returnIntent = new Intent();
            	  returnIntent.putExtra("result", CLI_ID);
            	  setResult(RESULT_OK, returnIntent);     
            	  finish();
            	  break;
            	  
            case R.id.AbrirGPS:
            	String geo_latitude = "";
            	String geo_longitude = "";
            	
            	gerencia = new GerenciaConexao(this, "siscob", 1);
                // Column 0 is longitude and 1 is latitude, by the order in this SELECT; with
                // several rows the last wins, and with none both stay empty strings.
                Cursor cursor = gerencia.getSelect("SELECT CLI_LONGITUDE, CLI_LATITUDE FROM CLIENTES WHERE CLI_ID = " + CLI_ID);
    		
            	while(cursor.moveToNext()) {
            		geo_latitude = cursor.getString(1);
            		geo_longitude = cursor.getString(0);
            		
    		    }
            	cursor.close();
    		    gerencia.fechar();
            	
            	try {
            		// Only null columns give the no-coordinates toast; empty strings from a
            		// missing row still build a URI. Latitude -8.05 and longitude -34.9 give
            		// google.navigation:q=-8.05,-34.9. If starting it fails, for example because
            		// no app handles it, the exception text is shown.
            		if (geo_latitude != null && geo_longitude != null) {
            			String uri = "google.navigation:q=" + geo_latitude + "," + geo_longitude;
    		            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
            	    }
            		else
            			Toast.makeText(this, "Esse cliente não possui Coordenada GPS !", Toast.LENGTH_LONG).show();
            		
            	} catch (Exception e) {
        			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        		}
		        
    	        break;
	            
            case R.id.Proximo_Mes:
          		Intent returnIntents = new Intent();
          		returnIntents.putExtra("result", CLI_ID);
          		// Code 100 lets the caller tell the next-month choice apart from RESULT_OK
          		// scheduling.
          		setResult(100, returnIntents);
          		finish();
	            break;
          }
          return super.onMenuItemSelected(featureId, item);
      }
	     
	  /**
	   * Turns this activity into a popup: dims what lies behind at half strength, keeps the window
	   * opaque, then sizes and centres it before setting the layout and filling the views.
	   */
	  private void showAsPopup(SherlockActivity activity)  
      {  
            activity.requestWindowFeature((long) Window.FEATURE_ACTION_BAR);  
            
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();  
            params.alpha = 1.0f;  
            params.dimAmount = 0.5f;  
            DisplayMetrics dm = new DisplayMetrics();  
            getWindowManager().getDefaultDisplay().getMetrics(dm);  
            activity.getWindow().setAttributes(params);  
           
            // Janela centralizada, um pouco mais estreita que a tela e com cerca de metade da altura
            activity.getWindow().setLayout(dm.widthPixels -20, dm.heightPixels /2 +20);   
            activity.getWindow().setGravity(Gravity.CENTER);  
            activity.setContentView(R.layout.tela_endereco);  
      
           
            TextView textEndereco = (TextView)findViewById(R.id.textViewEndereco);
    		TextView textBairro = (TextView)findViewById(R.id.textViewBairro);
    		TextView textComplemento = (TextView)findViewById(R.id.textViewComplemento);
    		TextView textNumero = (TextView)findViewById(R.id.textViewNumero);
    		textTelefone1 = (TextView)findViewById(R.id.textView1_telefone1);
    		textTelefone2 = (TextView)findViewById(R.id.textView2_telefone2);
    	
    		Intent intent = getIntent();
    		Bundle extras = intent.getExtras();

    		if (extras != null) {
    			textEndereco.setText(extras.getString("Endereco"));
    			textBairro.setText(extras.getString("Bairro"));
    			textComplemento.setText(extras.getString("Complemento"));
    			textNumero.setText(extras.getString("Numero"));
    		    textTelefone1.setText(extras.getString("Telefone1"));
    		    textTelefone2.setText(extras.getString("Telefone2"));
    			// idCliente is read as an int, so when it is absent getInt returns 0 and CLI_ID
    			// becomes "0".
    			CLI_ID = Integer.toString(extras.getInt("idCliente"));
    			  
    			// Makes phone numbers and other recognised patterns in both phone fields tappable.
    			Linkify.addLinks(textTelefone1, Linkify.ALL);
    			Linkify.addLinks(textTelefone2, Linkify.ALL);
    		  }
        }
}
