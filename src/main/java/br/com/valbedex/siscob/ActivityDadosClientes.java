/*
 * Edit form for one client, found by the contract number passed as the NumContrato extra. onCreate
 * fills a plan spinner from PLANOS with items shaped "id - description - value", then loads the
 * client row into the fields and selects the plan whose id matches CLI_PLANO through getIndex. The
 * save menu item builds an UPDATE from the current field values and the id part of the selected
 * plan item, keyed by the contract number held in CLI_NUM_CONTRATO. Phone fields get an input mask
 * and the payment day is limited to 1 to 31.
 */
package br.com.valbedex.siscob;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valbedex.siscob.db.GerenciaConexao;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import welteza.InputFilterMinMax;
import welteza.Mask;

public class ActivityDadosClientes extends SherlockActivity {

	private TextView textViewContratoCliente;
	private TextView textViewRazaoCliente;
	
	private EditText editTextNomeCliente;
	private EditText editTextBairroCliente;
	private EditText editTextCidadeCliente;
	private EditText editTextEnderecoCliente;
	private EditText editTextTelefoneCliente;
	private EditText editTextCelularCliente;
	private EditText editTextDiaPagamentoCliente;
	private Spinner  spinnerPlanosCliente;
	
	/**
	 * Contract number of the client being edited; set in onCreate and used as the UPDATE key on
	 * save. Stays empty if the screen opens without extras.
	 */
	private String CLI_NUM_CONTRATO = "";

	
	  protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.dados_clientes);

	        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#006EA8'>" + getString(R.string.app_name) + "</font>"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        
	        textViewContratoCliente   = (TextView)findViewById(R.id.textViewContratoCliente);
	        textViewRazaoCliente      = (TextView)findViewById(R.id.textViewRazaoCliente);
	        editTextNomeCliente       = (EditText)findViewById(R.id.editTextNomeCliente);
	        editTextBairroCliente     = (EditText)findViewById(R.id.editTextBairroCliente);
	        editTextCidadeCliente     = (EditText)findViewById(R.id.editTextCidadeCliente);
	        editTextEnderecoCliente   = (EditText)findViewById(R.id.editTextEnderecoCliente);
	        editTextTelefoneCliente   = (EditText)findViewById(R.id.editTextTelefoneCliente);
	        spinnerPlanosCliente      = (Spinner)findViewById(R.id.spinnerPlanosCliente);
	        editTextCelularCliente    = (EditText)findViewById(R.id.editTextCelularCliente);
	        editTextDiaPagamentoCliente = (EditText)findViewById(R.id.editTextDiaPagamentoCliente);
	        
	        Bundle params = getIntent().getExtras();
	        // Without extras the form stays blank, the spinner stays empty, and only this
	        // connection is opened and closed.
	        GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
      
	        // Masks and the day filter are attached before the fields are filled, so values loaded
	        // from the database pass through them too.
	        editTextTelefoneCliente.addTextChangedListener(Mask.insert("(##)####-#####", editTextTelefoneCliente));
	        editTextCelularCliente.addTextChangedListener(Mask.insert("(##)####-#####", editTextCelularCliente));
	        // InputFilterMinMax with "1" and "31" bounds the payment day to a day of the month.
	        editTextDiaPagamentoCliente.setFilters( new InputFilter[] { new InputFilterMinMax("1", "31") });
	       
	        if(params !=null) {
	        	CLI_NUM_CONTRATO     = params.getString("NumContrato");
	        	 
	        	gerencia = new GerenciaConexao(this, "siscob", 1);
	        	// Access mixes position and name: column 0 is PLANO_ID and column 2 is
	        	// PLANO_VALOR_PARC, by the order in this SELECT.
	        	Cursor cursor = gerencia.getSelect("SELECT PLANO_ID, PLANO_DESCRICAO, PLANO_VALOR_PARC FROM PLANOS");
	        	List<String> plan = new ArrayList<String>();
	        	
	            while(cursor.moveToNext()) {
	            	int id = cursor.getInt(0);  
		            String nome = cursor.getString(cursor.getColumnIndex("PLANO_DESCRICAO"));  
		            float valor = cursor.getFloat(2);
		            
		            // The value always has two decimals, with the device locale's separator: plan
		            // 3 "Basico" at 49.5 becomes "3 - Basico - 49.50". getIndex and the save
		            // handler rely on the id coming before the first " - ".
		            DecimalFormat format = new DecimalFormat("0.00");
		           	
		            String nomeCompleto = Integer.toString(id) + " - " + nome + " - " + format.format(valor);
		            plan.add(nomeCompleto);
	            }
	            
	            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, plan);
	            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	            spinnerPlanosCliente.setAdapter(adapter);
	        	 
	        	String numContrato = params.getString("NumContrato");
	        	// A null contract number becomes SQL null, which matches no row under =, so the
	        	// fields stay empty; otherwise quotes are doubled inside the literal.
	        	cursor = gerencia.getSelect("SELECT * FROM CLIENTES WHERE CLI_NUM_CONTRATO = " +
	        			(numContrato == null ? "null" : "'" + numContrato.replace("'", "''") + "'"));
	            
	            // Every matching row is written into the same fields, so if several share the
	            // contract number the last one's values remain.
	            while(cursor.moveToNext()) {
	                textViewContratoCliente.setText("Num. Contrato: " + cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")));
	                textViewRazaoCliente.setText("Razão: " + cursor.getString(cursor.getColumnIndex("CLI_RAZAO")));
	                editTextNomeCliente.setText(cursor.getString(cursor.getColumnIndex("CLI_NOME")));
	                editTextBairroCliente.setText(cursor.getString(cursor.getColumnIndex("REF_BAI_COB")));
	                editTextCidadeCliente.setText(cursor.getString(cursor.getColumnIndex("REF_MUN_COB")));
	                editTextEnderecoCliente.setText(cursor.getString(cursor.getColumnIndex("REF_END_COBRANCA")));
	                editTextTelefoneCliente.setText(cursor.getString(cursor.getColumnIndex("CLI_TELEFONE")));
	                editTextCelularCliente.setText(cursor.getString(cursor.getColumnIndex("CLI_CELULAR")));
	                editTextDiaPagamentoCliente.setText(cursor.getString(cursor.getColumnIndex("CLI_DIA_PAGAMENTO")));
	              
	                // getIndex finds the spinner item whose id matches CLI_PLANO and falls back to
	                // position 0 when none does; the toast then shows the item actually selected.
	                spinnerPlanosCliente.setSelection(getIndex(spinnerPlanosCliente, cursor.getString(cursor.getColumnIndex("CLI_PLANO"))));
	                Toast.makeText(this, spinnerPlanosCliente.getSelectedItem().toString(), Toast.LENGTH_LONG).show();
	            }
	            cursor.close();
	        }
	        gerencia.fechar();
	  }
	  
	   @Override
	   public boolean onCreateOptionsMenu(Menu menu) {
		   getSupportMenuInflater().inflate(R.menu.menu_editar_cliente, menu);
		   return super.onCreateOptionsMenu(menu);
	   }
	   
	   @Override
	   public boolean onMenuItemSelected(int featureId, MenuItem item) {
	       switch (item.getItemId()) {
	      
	        // Writes the form to the row keyed by CLI_NUM_CONTRATO, doubling quotes in the text
	        // fields. CLI_PLANO takes the id from the selected item, so "3 - Basico - 49.50"
	        // stores "3". Any exception, such as no plan being selected, ends the save with no
	        // message and no success toast.
	        case R.id.saveCliente:
	        	try {
	        		GerenciaConexao gerencia;
				    gerencia = new GerenciaConexao(this, "siscob", 1);
				    
				    // Item do spinner no formato "id - descricao - valor"
				    String retorno = spinnerPlanosCliente.getSelectedItem().toString();
				    String[] parse = retorno.split(" - ");
				    
				    String sql = 
				    		  "UPDATE CLIENTES SET " +
						      "CLI_NOME =  '" + editTextNomeCliente.getText().toString().replace("'", "''") + "', " +
						      "REF_BAI_COB = '" + editTextBairroCliente.getText().toString().replace("'", "''") + "', "  + 
						      "REF_MUN_COB = '" + editTextCidadeCliente.getText().toString().replace("'", "''") + "', "  + 
						      "REF_END_COBRANCA = '" + editTextEnderecoCliente.getText().toString().replace("'", "''") + "', " +  
						      "CLI_TELEFONE  = '" + editTextTelefoneCliente.getText().toString().replace("'", "''") + "', "  +  
						      "CLI_CELULAR = '" + editTextCelularCliente.getText().toString().replace("'", "''") + "', "  +
						      "CLI_PLANO = '" + parse[0] + "', " +  
						      "CLI_DIA_PAGAMENTO = '" + editTextDiaPagamentoCliente.getText().toString().replace("'", "''") + "'" + 						      
						      " WHERE CLI_NUM_CONTRATO = '" + CLI_NUM_CONTRATO.replace("'", "''") + "'";
				     						      
				      gerencia.SQLPadrao(sql);
				      
				      Toast.makeText(this, "Contrato Editado com Sucesso !", Toast.LENGTH_LONG).show();
				      
				      gerencia.fechar();
			    } catch (Exception e) {
				}
	        	break;
	        	
	        // Up closes the editor and consumes the event.
	        case android.R.id.home:
	                finish();
	                return true;
	        	
	        default:
	            	break;
	       }

	       // After its break, save also reaches the superclass handler.
	       return super.onMenuItemSelected(featureId, item);
	    }
	   
	   
	   /**
	    * Linear search for the item whose text before the first " - " equals that part of
	    * myString: both "3" and "3 - x" match "3 - Basico - 49.50". Returns 0 when nothing
	    * matches, so the first plan is chosen. A null myString throws once the spinner has at
	    * least one item.
	    */
	   private int getIndex(Spinner spinner, String myString) {
	        int index = 0;

	        for (int i = 0; i < spinner.getCount(); i++) {
	          
	        	String[] parse = myString.split(" - ");
	            String[] texSpinner = spinner.getItemAtPosition(i).toString().split(" - ");

	        	if (texSpinner[0].equals(parse[0])) {
	        	    index = i;
	        	    // Setting i to the count stops the loop at the first match, so the earliest
	        	    // matching item wins.
	        	    i = spinner.getCount();
	            }
	        }
	        return index;
	    }
}
