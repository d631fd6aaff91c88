/*
 * Shows the CLIENTES rows that have no PAGAR_ESCRITORIO value as a filterable list, and opens a
 * tabbed detail screen for the tapped client. PopularListview builds the list from a query,
 * narrowed by neighbourhood and municipality when both are given, and reapplies the last search
 * text kept in the static textSearh. The SearchView's MenuListener filters the static adapter and
 * records that text. A locality picked in ActivityPesquisaBairros reloads the list and is stored
 * in static fields, which onRestart reuses to rebuild the list when the user comes back. These
 * static fields are shared by every instance of this screen.
 */
package br.com.valbedex.siscob;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.valbedex.siscob.db.GerenciaConexao;
import br.com.valbedex.siscob.listviewclientes.Clientes;
import br.com.valbedex.siscob.listviewclientes.ClientesArrayAdapter;
import br.com.valbedex.siscob.listviewclientes.ClientesViewHolder;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

public class ActivityCliente extends SherlockActivity implements AdapterView.OnItemClickListener {

	 private ListView listView;
	 /**
	  * Last text typed in the search box; being static it outlives the instance and is reapplied
	  * after each reload in PopularListview.
	  */
	 private static String textSearh = "";
	 /**
	  * Static so the static nested MenuListener can reach it; PopularListview replaces it, so the
	  * listener filters the most recently built list.
	  */
	 private static  ClientesArrayAdapter  adapter;
	 
	 private static SearchView searchView;
	 /**
	  * Locality filter returned by ActivityPesquisaBairros; empty strings mean no filter. Kept for
	  * the reloads done in onRestart.
	  */
	 private static String BairroPesquisa = "";
	 private static String MunicipioPesquisa = "";
	 
	 
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.listview_clientes);

          getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
          getSupportActionBar().setTitle(Html.fromHtml("<font color='#006EA8'>" + getString(R.string.app_name) + "</font>"));
          getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#33CCCC")));
 		  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
          
          listView = (ListView)findViewById(R.id.listView1);
          listView.setOnItemClickListener(this);
          
          // First load has no locality filter, but a search text left by an earlier instance still
          // applies.
          PopularListview("","");
     }
     
     
     /**
      * Queries the local database, builds one Clientes item per row and installs a new adapter.
      * Any exception, including one from the query, is caught and shown as a toast with its text,
      * and the list keeps whatever adapter it had.
      */
     private void PopularListview(String bairro, String municipio) {
    	 GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
    	 try {
    		 Cursor cursor;
    	 	 // The locality filter is used only when both values are non-empty; with just one
    	 	 // filled, the full list is loaded. Single quotes are doubled so a value like a'b
    	 	 // becomes a''b and stays inside the SQL literal.
    	 	 if (!bairro.equals("") && !municipio.equals(""))
    	 		 cursor = gerencia.getSelect("SELECT * FROM CLIENTES " +
    	 		 							 " WHERE REF_MUN_COB = '" + municipio.replace("'", "''") + "' AND " +
    	 				                     " REF_BAI_COB = '" + bairro.replace("'", "''") + "' AND " +
    	 		 							 " PAGAR_ESCRITORIO is null " +
    	 		 							 " ORDER BY CLI_NOME");
    	     
    	 	 else
    	 		 cursor = gerencia.getSelect("SELECT * FROM CLIENTES WHERE PAGAR_ESCRITORIO is null ORDER BY CLI_NOME");
    	     
    	     List<Clientes> list = new ArrayList<Clientes>();
    	     
    	     while (cursor.moveToNext()) {
    	    	 // Rows whose CLI_PAGO is non-null and not "0" get the extra colour argument; null
    	    	 // or "0" uses the Clientes constructor without a colour.
    	    	 if (cursor.getString(cursor.getColumnIndex("CLI_PAGO")) != null && !cursor.getString(cursor.getColumnIndex("CLI_PAGO")).equals("0"))
    	    		 list.add(new Clientes(cursor.getString(cursor.getColumnIndex("CLI_NOME")),
                                           cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")),
        							   	   cursor.getString(cursor.getColumnIndex("CLI_ID")),
        							   	   cursor.getString(cursor.getColumnIndex("CLI_DIA_PAGAMENTO")),
        	                               Color.parseColor("#006EA8")));
    	    	 else
    	    		 list.add(new Clientes(cursor.getString(cursor.getColumnIndex("CLI_NOME")),
                                           cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")),
        							   	   cursor.getString(cursor.getColumnIndex("CLI_ID")),
        							   	   cursor.getString(cursor.getColumnIndex("CLI_DIA_PAGAMENTO"))));
    	     }
    	     
    	     // Fast scroll is off while the adapter is swapped and turned on again once the new
    	     // adapter is set.
    	     listView.setFastScrollEnabled(false);
    	     adapter = new ClientesArrayAdapter(this, list);
    	     listView.setAdapter(adapter);
    	     listView.setFastScrollEnabled(true);
    	     
    	     // Reapplies the remembered search so a reload keeps the user's filter.
    	     if (!textSearh.equals(""))
           	 	adapter.filter(textSearh);

    	     cursor.close();
    	     gerencia.fechar();
    	   
     	}
 		catch (Exception e) {
 			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
 		}
     }

     /**
      * Reads the contract number and client id from the tapped row's view holder, not from the
      * list position, and passes them to FragmentTabCliente as the NumContrato and idCliente
      * extras. Relies on the row's tag being a ClientesViewHolder whose first and second text
      * views hold those values.
      */
     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	 try {
    		 ClientesViewHolder viewHolder = (ClientesViewHolder) view.getTag();
    		 
    		 String numContrato = viewHolder.getTextView1().getText().toString();
    		 String idCliente = viewHolder.getTextView2().getText().toString();
    		 
    		 Bundle params = new Bundle(); 
    		 Intent intent = new Intent(this, FragmentTabCliente.class);
    		 
    		 params.putString("NumContrato", numContrato);
    		 params.putString("idCliente", idCliente);
    		 intent.putExtras(params);
    		 startActivity(intent);
    	 }
    	 catch (Exception e) {
    		 Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
    	 }
	 }
     
     @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		  super.onCreateOptionsMenu(menu);
		  getSupportMenuInflater().inflate(R.menu.menu_pesquisa, menu);
		  
		  MenuItem item = menu.findItem(R.id.search);
		  // A new SearchView becomes the item's action view each time the menu is created; its
		  // listener writes to the static adapter and search text.
		  searchView = new SearchView(this);
		  searchView.setOnQueryTextListener(new MenuListener(this));
		  item.setActionView(searchView);
		  menu.findItem(R.id.searchDate).setVisible(false);

		  return true;
	  }
      
      @Override
      public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {
          Intent intent;
          switch (item.getItemId()) {
             
        	// Request codes are 1 for the payment-day search and 2 for the locality search;
        	// onActivityResult acts only on 2.
        	case R.id.searchDate:
        		intent = new Intent(this, pesquisa_diapagamento_clientes.class);
                startActivityForResult(intent, 1);
        		break;
              
        	case R.id.searchLocalidade:
        		intent = new Intent(this, ActivityPesquisaBairros.class);
                startActivityForResult(intent, 2);
        		break;
        		
        	// Up closes this screen and returns true without passing the event to the superclass.
        	case android.R.id.home:
                finish();
                return true;
        	
        	default:
            	break;
          }

          return super.onMenuItemSelected(featureId, item);
      }
      
      
      @Override
      protected void onRestart() {
    	 try {
			PopularListview(BairroPesquisa, MunicipioPesquisa);
    	 } catch (Exception e) {
			Toast.makeText(this, "Erro ao buscar dados no Banco de Dados!", Toast.LENGTH_LONG).show();
		 }
    	  
    	 super.onRestart();
      }
      
      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
    	  // The result reads "municipio;bairro": "Cidade;Bairro" splits into parse[0] "Cidade",
    	  // the municipality, and parse[1] "Bairro", the neighbourhood, which are passed to
    	  // PopularListview in the opposite order.
    	  if (requestCode == 2) { 
    		  if (resultCode == RESULT_OK) {
    			  // Resultado no formato "municipio;bairro"
    			  String result = data.getStringExtra("result");
    			 
    			  String[] parse = result.split(";");
    			  
    			  try {
    				   PopularListview(parse[1], parse[0]);
    			  } catch (Exception e) {
    				  Toast.makeText(this, "Erro ao buscar dados no Banco de Dados!", Toast.LENGTH_LONG).show();
    			  }
    			  // Stored after the reload, so later onRestart calls reuse this filter.
    			  BairroPesquisa = parse[1];
    			  MunicipioPesquisa = parse[0];
            }
         }
      }      
     
 	/**
 	 * Reaches the list through the static adapter field; the context it receives is only kept.
 	 */
 	static class MenuListener implements SearchView.OnQueryTextListener {
 		private Context context;
 		public MenuListener(Context context) {
 	        this.context = context;
 	    }
 		
 	    /**
 	     * Filters on every keystroke and remembers the text so PopularListview can reapply it;
 	     * returning false leaves the SearchView's default handling in place.
 	     */
 	    public boolean onQueryTextChange(String newText) {
 	         adapter.filter(newText);
 	         textSearh = newText;
 	         return false;
 	    }

 	    /**
 	     * Submit adds nothing, since filtering already happens as the text changes.
 	     */
 	    public boolean onQueryTextSubmit(String query) {
 	         return false;
 	    }
 	}
}
