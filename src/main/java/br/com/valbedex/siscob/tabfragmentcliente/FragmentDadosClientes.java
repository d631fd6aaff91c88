/*
 * Shows one client's record from the local database in an editable form and saves the edits back.
 * onCreateView reads the "idCliente" and "NumContrato" extras and fills the plan spinner. It then
 * counts paid installments from CLIENTES, BAIXAS and BAIXAS_AVULSAS, fills the fields from
 * CLIENTES, and keeps a BeanClienteEditado snapshot of what was loaded. The save menu item
 * rewrites the CLIENTES row. It then copies each field that differs from the snapshot into
 * CLIENTES_ALTERADOS, creating that row first if needed. Other menu items store GPS coordinates or
 * flag the client for office payment. Tapping or focusing the neighbourhood or city field opens
 * ActivityPesquisaBairros with request code 2, and onActivityResult writes its answer back into
 * both fields.
 */
package br.com.valbedex.siscob.tabfragmentcliente;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valbedex.siscob.ActivityPesquisaBairros;
import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.bean.BeanClienteEditado;
import br.com.valbedex.siscob.db.GerenciaConexao;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import welteza.GPSUtils;
import welteza.InputFilterMinMax;
import welteza.MyAlertDialog;

public class FragmentDadosClientes extends SherlockFragment implements View.OnClickListener, View.OnFocusChangeListener{

	
	private EditText editTextNomeCliente;	
	private EditText editTextDiaPagamentoCliente;
	private EditText editTextBairroCliente;
	private EditText editTextCidadeCliente;
	private EditText editTextEnderecoCliente;
	private EditText editTextTelefoneCliente;
	private EditText editTextCelularCliente;
	private EditText editTextComplementoEnderecoCliente;
	private EditText editTextLog;
	private EditText editTextNumQuadra;
	private EditText editTextDataContrato;
	private EditText editTextParcelasPagas;
	
	
	
	/**
	 * Running total of paid installments built in onCreateView: the client's CLI_SEQUENCIAL, plus
	 * one per BAIXAS row, plus each QNT_BAIXADA in BAIXAS_AVULSAS.
	 */
	private long qtdPagas=0;
	private TextView textViewContratoCliente;
	private TextView textViewRazaoCliente;
	
	private Spinner spinnerPlanosCliente;
	
	/**
	 * Values as loaded in onCreateView; the save handler compares the form against it to decide
	 * which columns go into CLIENTES_ALTERADOS, so it must be set before a save.
	 */
	private BeanClienteEditado beanEditado;
	
	/**
	 * Contract number exactly as received in the extras, kept unquoted.
	 */
	private String CLI_NUM_CONTRATO="";
	// Client id held as an SQL literal, ready to be placed in the queries below
	private String CLI_ID="";
	
	/**
	 * Created at the end of onCreateView and released in onDestroy; the PegarGPS menu item reads
	 * the current position from it.
	 */
	private GPSUtils gps;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		
		View rootView = inflater.inflate(R.layout.dados_clientes, container, false);
		
		// The up arrow enabled here is handled as android.R.id.home in onOptionsItemSelected,
		// which closes the activity.
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true); 
		setHasOptionsMenu(true);
		
		textViewContratoCliente  = (TextView) rootView.findViewById(R.id.textViewContratoCliente);
		textViewRazaoCliente  = (TextView) rootView.findViewById(R.id.textViewRazaoCliente);
		editTextNomeCliente = (EditText) rootView.findViewById(R.id.editTextNomeCliente);
		editTextBairroCliente = (EditText) rootView.findViewById(R.id.editTextBairroCliente);
		editTextCidadeCliente = (EditText) rootView.findViewById(R.id.editTextCidadeCliente);
		editTextEnderecoCliente = (EditText) rootView.findViewById(R.id.editTextEnderecoCliente);
		editTextTelefoneCliente = (EditText) rootView.findViewById(R.id.editTextTelefoneCliente);
		spinnerPlanosCliente = (Spinner) rootView.findViewById(R.id.spinnerPlanosCliente);
		editTextCelularCliente = (EditText) rootView.findViewById(R.id.editTextCelularCliente);
		editTextDiaPagamentoCliente = (EditText) rootView.findViewById(R.id.editTextDiaPagamentoCliente);
		editTextComplementoEnderecoCliente = (EditText) rootView.findViewById(R.id.editTextComplementoEnderecoCliente);
		
		editTextDataContrato = (EditText) rootView.findViewById(R.id.editTextDataContrato);
		editTextParcelasPagas = (EditText) rootView.findViewById(R.id.editTextParcelasPagas);
		editTextLog = (EditText) rootView.findViewById(R.id.editTextLog);
		editTextNumQuadra = (EditText) rootView.findViewById(R.id.editTextNumQuadra);
		
		// Without extras the whole loading block is skipped, the fields stay empty and beanEditado
		// stays null.
		Bundle params = getActivity().getIntent().getExtras();
		
		new GerenciaConexao(getActivity(),"siscob",1);
		// Payment day input is bounded by InputFilterMinMax with the limits "1" and "31".
		editTextDiaPagamentoCliente.setFilters(new InputFilter[]{ new InputFilterMinMax("1", "31")});
		
		// Both click and focus listeners are set because the first tap on an unfocused EditText
		// only gives it focus; either way the search screen opens.
		editTextBairroCliente.setOnClickListener(this);
		editTextCidadeCliente.setOnClickListener(this);
		
		editTextBairroCliente.setOnFocusChangeListener(this);
		editTextCidadeCliente.setOnFocusChangeListener(this);
				
		
		if(params != null){
										
					try {
						
							CLI_NUM_CONTRATO = params.getString("NumContrato");
							// Example: "42" becomes "'42'" and a missing id becomes NULL, so it
							// can be placed straight after "CLI_ID = " in every query below.
							CLI_ID = literalSql(params.getString("idCliente"));
							String numContrato = literalSql(params.getString("NumContrato"));
							
									GerenciaConexao gerencia1 = new GerenciaConexao(getActivity(),"siscob",1);
									// Because of "limit 1" the spinner holds at most the first
									// plan row.
									Cursor planos = gerencia1.getSelect("SELECT PLANO_ID, PLANO_DESCRICAO, PLANO_VALOR_PARC FROM PLANOS limit 1");
									List<String> plan= new ArrayList<String>();

									while (planos.moveToNext()) {
										
												
												int    id      = planos.getInt(0);
												String nome    = planos.getString(planos.getColumnIndex("PLANO_DESCRICAO"));
												float  valor   = planos.getFloat(2);
												// Labels have the form "id - description - value"
												// with two decimals, e.g. id 3 and value 10.5 give
												// "3 - <description> - 10.50" (decimal separator
												// from the default locale); the save handler later
												// takes the text before the first " - " as the plan
												// id.
												DecimalFormat df = new DecimalFormat ( "0.00" );
																							
												String nomeCompleto = Integer.toString(id) + " - "+nome+" - "+df.format(valor);										
												plan.add(nomeCompleto);
										
									}												
									planos.close();
									
									
									ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, plan);
									adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spinnerPlanosCliente.setAdapter(adapter);
								
								
									
								
								// Reads any pending edits for this client; the rows are only
								// logged.
								Cursor clientesAlterados = gerencia1.getSelect("SELECT CLI_NOME, CLI_CELULAR FROM CLIENTES_ALTERADOS WHERE CLI_ID = "+CLI_ID);
								
								while(clientesAlterados.moveToNext()){
									
									Log.e("CLI_NOME",""+clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_NOME")));
									
								}
								clientesAlterados.close();
								

						
								
					try {
						// Seeds qtdPagas from CLI_SEQUENCIAL of the client row; the inner catch
						// resets it to 0 when that value cannot be read.
						clientesAlterados = gerencia1.getSelect("select * from clientes  WHERE CLI_NUM_CONTRATO = "+numContrato+" limit 1");
						
						while(clientesAlterados.moveToNext()){

							
							try {
								
								qtdPagas = Long.valueOf(clientesAlterados.getInt(clientesAlterados.getColumnIndex("CLI_SEQUENCIAL")));
								Log.e("CLI_SEQUENCIAL",clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_SEQUENCIAL")));
								
							} catch (Exception e) {
								qtdPagas = 0;
								Log.e("REC_Pago-",String.valueOf(qtdPagas));
							}
							
							Log.e("REC","--------------------");
							
						}
						clientesAlterados.close();
						
					} catch (Exception e) {
						Log.e("REC:", e.toString());
						Log.e("REC:", ""+e.getMessage());
					}					
				
						
				
				
					try {
						// Adds one per settlement row for this client; a failure here is only
						// logged and keeps the count reached so far.
						clientesAlterados = gerencia1.getSelect("select * from BAIXAS where ID_TITULAR = " + CLI_ID+";");
						
						while(clientesAlterados.moveToNext()){
							
							qtdPagas++;
							
						}
						clientesAlterados.close();
						
					} catch (Exception e) {
						Log.e("REC:", e.toString());
						Log.e("REC:", ""+e.getMessage());
					}	
					
					
					
							try {
								// Adds the quantity settled by each BAIXAS_AVULSAS row. A
								// QNT_BAIXADA that is not a number throws inside Integer.valueOf
								// and stops the sum with what was already added. Example:
								// CLI_SEQUENCIAL 3, two BAIXAS rows and one avulsa with
								// QNT_BAIXADA 2 give 7.
								clientesAlterados = gerencia1.getSelect("select * from BAIXAS_AVULSAS where ID_TITULAR = " + CLI_ID+";");
								
								while(clientesAlterados.moveToNext()){
									
									qtdPagas+=Integer.valueOf(clientesAlterados.getString(clientesAlterados.getColumnIndex("QNT_BAIXADA")));
									
								}
								clientesAlterados.close();
								
							} catch (Exception e) {
								Log.e("REC:", e.toString());
								Log.e("REC:", ""+e.getMessage());
							}							
				
				
				
								
								// Fills the form from the client row; if several rows share the
								// contract number, the last one read wins.
								clientesAlterados = gerencia1.getSelect("SELECT * FROM CLIENTES WHERE CLI_NUM_CONTRATO = "+numContrato);
								
								String Alerta="";
								while(clientesAlterados.moveToNext())
								{
									textViewContratoCliente.setText("Num. Contrato: "+clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_NUM_CONTRATO")));
									textViewRazaoCliente.setText("Razão: "+clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_RAZAO")));
									editTextNomeCliente.setText(clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_NOME")));
									editTextBairroCliente.setText(clientesAlterados.getString(clientesAlterados.getColumnIndex("REF_BAI_COB")));
									editTextCidadeCliente.setText(clientesAlterados.getString(clientesAlterados.getColumnIndex("REF_MUN_COB")));
									editTextEnderecoCliente.setText(clientesAlterados.getString(clientesAlterados.getColumnIndex("REF_END_COBRANCA")));
									editTextTelefoneCliente.setText(clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_TELEFONE")));
									editTextCelularCliente.setText(clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_CELULAR")));
									editTextDiaPagamentoCliente.setText(clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_DIA_PAGAMENTO")));
									editTextComplementoEnderecoCliente.setText(clientesAlterados.getString(clientesAlterados.getColumnIndex("REF_PONTO_REF")));
									
									// yyyy-MM-dd -> dd-MM-yyyy
									String dt = clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_DT_CONTRATO"));
									// Characters 8-9 become the day, 5-6 the month and 0-3 the
									// year. Any value that is not exactly 10 characters shows as
									// empty. A null date throws on length() and ends in the outer
									// catch, which closes the screen.
									if (dt.length() == 10 ) {
										char[] dt_c = dt.toCharArray();
										dt = "" + dt_c[8] + dt_c[9] + "-" + dt_c[5] + dt_c[6] + "-" + dt_c[0] + dt_c[1] + dt_c[2] + dt_c[3];
									} else {
										dt = "";
									}
									
									editTextDataContrato.setText(dt);
									
									// A computed total of 0 falls back to the stored
									// CLI_PARC_PAGAS column; any other total is shown as counted.
									if(qtdPagas == 0){
										editTextParcelasPagas.setText(clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_PARC_PAGAS")));
									}else{
										editTextParcelasPagas.setText(String.valueOf(qtdPagas));
									}
									
									editTextLog.setText(clientesAlterados.getString(clientesAlterados.getColumnIndex("REF_LOG_COB")));
									editTextNumQuadra.setText(clientesAlterados.getString(clientesAlterados.getColumnIndex("REF_NUMQL_COB")));
									
									// Only the alert of the last row read survives the loop and is
									// shown after the cursor is closed.
									Alerta= clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_ALERTA"));
									
									
											
									// The plan in the snapshot is the spinner's current text, not
									// a column of the row; if the spinner has no item,
									// getSelectedItem returns null and the resulting exception
									// reaches the catch that reports the plans table as missing.
									beanEditado = new BeanClienteEditado(clientesAlterados.getInt(clientesAlterados.getColumnIndex("CLI_ID")), clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_NOME")), clientesAlterados.getString(clientesAlterados.getColumnIndex("REF_BAI_COB")), clientesAlterados.getString(clientesAlterados.getColumnIndex("REF_MUN_COB")), clientesAlterados.getString(clientesAlterados.getColumnIndex("REF_END_COBRANCA")), clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_CELULAR")), clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_TELEFONE")), spinnerPlanosCliente.getSelectedItem().toString(), clientesAlterados.getString(clientesAlterados.getColumnIndex("CLI_DIA_PAGAMENTO")), clientesAlterados.getString(clientesAlterados.getColumnIndex("REF_PONTO_REF")), clientesAlterados.getString(clientesAlterados.getColumnIndex("REF_NUMQL_COB")));
											
								}
								clientesAlterados.close();
								gerencia1.fechar();
								if(Alerta!=null && !Alerta.equals(""))
								{
									// The dialog cannot be dismissed by back or outside taps; OK
									// only closes it.
									MyAlertDialog dialog = new MyAlertDialog(getActivity(), getString(R.string.app_name), Alerta );
			                    	dialog.getBuilder().setCancelable(false);
			                		dialog.getBuilder().setPositiveButton("OK",
			                				new DialogInterface.OnClickListener() {
			                	            public void onClick(DialogInterface dialog, int which) {}});			
			                						  
			                		dialog.Show(); 									
								}
								
					}catch (Exception e) {
						// Any failure in the loading path ends here: it shows a message, logs it
						// and closes the hosting activity.
						Toast.makeText(getActivity(), "Tabela de Planos não Encontrada !", Toast.LENGTH_LONG).show();
						Log.e("PLA",""+e.getMessage());
						Log.e("PLA",e.toString());
						getActivity().finish();
					}
					
		}
		
		// Created even when no extras were given, so onDestroy can always release it.
		gps = new GPSUtils(getActivity());
		return rootView;
	}


	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		inflater.inflate(R.menu.menu_editar_cliente, menu);
		// The neighbourhood/city search item is hidden; the search is reached through the two
		// fields instead.
		menu.findItem(R.id.PesquisaBaiCidade).setVisible(false);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	// Doubles single quotes so typed text stays inside its SQL string literal
	private static String escapaAspas(String valor)
	{
		// Example: a'b becomes a''b; the caller adds the surrounding quotes itself.
		return valor.replace("'", "''");
	}
	
	// Quotes a value as an SQL string literal, or NULL when absent
	private static String literalSql(String valor)
	{
		// DatabaseUtils.sqlEscapeString wraps the value in single quotes and doubles inner ones,
		// e.g. a'b becomes 'a''b'.
		return valor == null ? "NULL" : DatabaseUtils.sqlEscapeString(valor);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    switch (item.getItemId()) {
	    
	    case android.R.id.home:
	    	
	    	getActivity().finish();
	    	
	    break;
	    case R.id.saveCliente:
	         try {
	        	 
	        	 // Each required field contributes 1 when filled and 0 when empty, and the flags
	        	 // are combined with bitwise AND, so any empty field leaves 0. Example: day and
	        	 // address filled but name empty gives 1 & 1 & 1 & 0 = 0.
	        	 int validador=0;
	        	 
	        	 if (!editTextDiaPagamentoCliente.getText().toString().equals("") && 
	        	 !editTextEnderecoCliente.getText().toString().equals("")){
	        		 validador=1;
	        	 }	        	 
	        	 
	        	 validador=(!editTextCidadeCliente.getText().toString().equals("") ? 1 : 0) & validador;
	        	 
	        	 validador=(!editTextBairroCliente.getText().toString().equals("") ? 1 : 0) & validador;
	        	 
	        	 validador=(!editTextNomeCliente.getText().toString().equals("") ? 1 : 0) & validador;
					        	 
	        	 if (validador!=1) {
		        		 
		        		 Toast.makeText(getActivity(), "São Obrigatório: Nome, Bairro, Cidade, Endereço e Dia Pag. ! ", Toast.LENGTH_LONG).show();
		        		 // This break leaves the switch, so a failed check skips both the CLIENTES
		        		 // update and the CLIENTES_ALTERADOS block below.
		        		 break;
		        	 }else{					        	 	        	 
	        	 
	        	 GerenciaConexao gerencia1 = new GerenciaConexao(getActivity(),"siscob",1);		        		 
					        	 
	        	 spinnerPlanosCliente.getSelectedItem().toString().split(" - ");
	        	 
	        	 // Rewrites every editable column of the main row and marks it with CLI_EDITADO =
	        	 // '1'. Quadra/lot is stored upper-cased, and each typed value goes through
	        	 // escapaAspas before being placed inside quotes.
	        	 String sql= "UPDATE CLIENTES SET CLI_NOME =  '"+escapaAspas(editTextNomeCliente.getText().toString())+
						"', REF_BAI_COB = '"+escapaAspas(editTextBairroCliente.getText().toString())+
						"', REF_MUN_COB = '"+escapaAspas(editTextCidadeCliente.getText().toString())+
						"', REF_END_COBRANCA = '"+escapaAspas(editTextEnderecoCliente.getText().toString())+
						"', CLI_TELEFONE  = '"+escapaAspas(editTextTelefoneCliente.getText().toString())+
						"', CLI_CELULAR = '"+escapaAspas(editTextCelularCliente.getText().toString())+
						"', REF_NUMQL_COB = '"+escapaAspas(editTextNumQuadra.getText().toString().toUpperCase())+
						"', CLI_EDITADO = '1' "+
						", REF_PONTO_REF = '"+escapaAspas(editTextComplementoEnderecoCliente.getText().toString())+
						"', CLI_DIA_PAGAMENTO = '"+escapaAspas(editTextDiaPagamentoCliente.getText().toString())+
						"' WHERE CLI_ID = "+CLI_ID;
	        	 						
	        	 gerencia1.SQLPadrao(sql);	
	        		        	
	        		 
	        		 
	        		 Toast.makeText(getActivity(), "Contrato Editado com Sucesso !", Toast.LENGTH_LONG).show();
	        	 }
	        	 		        	 
	        	 
				
			} catch (Exception e) {
				// A failure in the main update is shown raw, and the change tracking below still
				// runs.
				Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
			}

	        	 
	        	 // This block sits outside the try, so it runs on every save tap that passed the
	        	 // required-field check above.
	        	 GerenciaConexao gerencia1 = new GerenciaConexao(getActivity(),"siscob",1);		
	        	 
	        	 // One existing row means earlier edits are already tracked and only the columns
	        	 // that changed are updated; otherwise a new row holding just CLI_ID is inserted
	        	 // and then filled.
	        	 String sql= "SELECT * FROM CLIENTES_ALTERADOS WHERE CLI_ID = "+CLI_ID;
				 Cursor Cliente	= gerencia1.getSelect(sql);
				 	 
				 if(Cliente.getCount()==1){
				 
						// Writes log and quadra/lot to both tables before the per-field
						// comparisons.
						alteracomplementos(gerencia1);
					 
					 
					 // The comparison uses the typed text as is, but the value written is
					 // upper-cased, matching the CLIENTES update above.
					 if(!beanEditado.getREF_NUMQL_COB().equals(editTextNumQuadra.getText().toString())){										
							
						String sqlfinal="UPDATE CLIENTES_ALTERADOS SET REF_NUMQL_COB = '"+escapaAspas(editTextNumQuadra.getText().toString().toUpperCase())+"' WHERE CLI_ID = "+ CLI_ID;										
						gerencia1.SQLPadrao(sqlfinal);
										
					 }
							
					 if(!beanEditado.getCLI_NOME().equals(editTextNomeCliente.getText().toString())){								
														
						String sqlfinal="UPDATE CLIENTES_ALTERADOS SET CLI_NOME = '"+escapaAspas(editTextNomeCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
						gerencia1.SQLPadrao(sqlfinal);										
								
					 }
								
					
					 
					 if(!beanEditado.getREF_BAI_COB().equals(editTextBairroCliente.getText().toString())){
												
						String sqlfinal="UPDATE CLIENTES_ALTERADOS SET REF_BAI_COB = '"+escapaAspas(editTextBairroCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
						gerencia1.SQLPadrao(sqlfinal);
										
					 }
								
					 if(!beanEditado.getREF_MUN_COB().equals(editTextCidadeCliente.getText().toString())){
											
						String sqlfinal="UPDATE CLIENTES_ALTERADOS SET REF_MUN_COB = '"+escapaAspas(editTextCidadeCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
						gerencia1.SQLPadrao(sqlfinal);										
									
					 }
							
					 if(!beanEditado.getREF_END_COBRANCA().equals(editTextEnderecoCliente.getText().toString())){
												
						String sqlfinal="UPDATE CLIENTES_ALTERADOS SET REF_END_COBRANCA = '"+escapaAspas(editTextEnderecoCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
						gerencia1.SQLPadrao(sqlfinal);										
					 }
							
					 if(!beanEditado.getCLI_TELEFONE().equals(editTextTelefoneCliente.getText().toString())){
													
						String sqlfinal="UPDATE CLIENTES_ALTERADOS SET CLI_TELEFONE = '"+escapaAspas(editTextTelefoneCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
						gerencia1.SQLPadrao(sqlfinal);										
					 }
							
					 if(!beanEditado.getCLI_CELULAR().equals(editTextCelularCliente.getText().toString())){
						 
						 Toast.makeText(getActivity(), "Alterados", Toast.LENGTH_LONG).show();
												
						String sqlfinal="UPDATE CLIENTES_ALTERADOS SET CLI_CELULAR = '"+escapaAspas(editTextCelularCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
						gerencia1.SQLPadrao(sqlfinal);										
					 }
					 
					 // Plan changes are detected on the full spinner label but stored as its id
					 // only. Example: "3 - X - 10.00" stores '3'.
					 if(!beanEditado.getCLI_PLANO().equals(spinnerPlanosCliente.getSelectedItem().toString()))
						{	
							
							String[] plano =spinnerPlanosCliente.getSelectedItem().toString().split(" - ");										
							
							String sqlPlano="UPDATE CLIENTES_ALTERADOS SET CLI_PLANO = '"+ plano[0] +"' WHERE CLI_ID = "+ CLI_ID;										
							
							gerencia1.SQLPadrao(sqlPlano);	
							
							Toast.makeText(getActivity(),beanEditado.getCLI_PLANO()+" "+spinnerPlanosCliente.getSelectedItem().toString() ,Toast.LENGTH_LONG).show();							
						}
					if(!beanEditado.getCLI_DIA_PAGAMENTO().equals(editTextDiaPagamentoCliente.getText().toString())){									
														
						String sqlfinal="UPDATE CLIENTES_ALTERADOS SET CLI_DIA_PAGAMENTO = '"+escapaAspas(editTextDiaPagamentoCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
						gerencia1.SQLPadrao(sqlfinal);										
					}
					
					if(!beanEditado.getREF_PONTO_REF().equals(editTextComplementoEnderecoCliente.getText().toString())){														
						
						String sqlfinal="UPDATE CLIENTES_ALTERADOS SET REF_PONTO_REF = '"+escapaAspas(editTextComplementoEnderecoCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
						gerencia1.SQLPadrao(sqlfinal);										
					}
					 
				}else{
						
						// The new row starts with only the id, so the per-field updates that
						// follow fill only the columns whose values differ from the snapshot.
						gerencia1.SQLPadrao("INSERT INTO CLIENTES_ALTERADOS (CLI_ID) VALUES ("+ CLI_ID+")");						
						
						
						if(!beanEditado.getREF_NUMQL_COB().equals(editTextNumQuadra.getText().toString())){										
							
							String sqlfinal="UPDATE CLIENTES_ALTERADOS SET REF_NUMQL_COB = '"+escapaAspas(editTextNumQuadra.getText().toString().toUpperCase())+"' WHERE CLI_ID = "+ CLI_ID;										
							gerencia1.SQLPadrao(sqlfinal);
									
						}
								
						if(!beanEditado.getCLI_NOME().equals(editTextNomeCliente.getText().toString())){								
													
							String sqlfinal="UPDATE CLIENTES_ALTERADOS SET CLI_NOME = '"+escapaAspas(editTextNomeCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
							gerencia1.SQLPadrao(sqlfinal);										
									
						}
									
						if(!beanEditado.getREF_BAI_COB().equals(editTextBairroCliente.getText().toString())){
													
							String sqlfinal="UPDATE CLIENTES_ALTERADOS SET REF_BAI_COB = '"+escapaAspas(editTextBairroCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
							gerencia1.SQLPadrao(sqlfinal);
											
						}
									
						if(!beanEditado.getREF_MUN_COB().equals(editTextCidadeCliente.getText().toString())){
												
							String sqlfinal="UPDATE CLIENTES_ALTERADOS SET REF_MUN_COB = '"+escapaAspas(editTextCidadeCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
							gerencia1.SQLPadrao(sqlfinal);										
										
						}
								
						if(!beanEditado.getREF_END_COBRANCA().equals(editTextEnderecoCliente.getText().toString())){
													
							String sqlfinal="UPDATE CLIENTES_ALTERADOS SET REF_END_COBRANCA = '"+escapaAspas(editTextEnderecoCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
							gerencia1.SQLPadrao(sqlfinal);										
						}
								
						if(!beanEditado.getCLI_TELEFONE().equals(editTextTelefoneCliente.getText().toString())){
														
							String sqlfinal="UPDATE CLIENTES_ALTERADOS SET CLI_TELEFONE = '"+escapaAspas(editTextTelefoneCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
							gerencia1.SQLPadrao(sqlfinal);										
						}
								
						if(!beanEditado.getCLI_CELULAR().equals(editTextCelularCliente.getText().toString())){
							 
							 Toast.makeText(getActivity(), "Alte", Toast.LENGTH_LONG).show();
													
							String sqlfinal="UPDATE CLIENTES_ALTERADOS SET CLI_CELULAR = '"+escapaAspas(editTextCelularCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
							gerencia1.SQLPadrao(sqlfinal);										
						}
						 
						if(!beanEditado.getCLI_PLANO().equals(spinnerPlanosCliente.getSelectedItem().toString()))
							{	
								
								String[] plano =spinnerPlanosCliente.getSelectedItem().toString().split(" - ");										
								
								String sqlPlano="UPDATE CLIENTES_ALTERADOS SET CLI_PLANO = '"+ plano[0] +"' WHERE CLI_ID = "+ CLI_ID;										
								
								gerencia1.SQLPadrao(sqlPlano);	
								
								Toast.makeText(getActivity(),beanEditado.getCLI_PLANO()+" "+spinnerPlanosCliente.getSelectedItem().toString() ,Toast.LENGTH_LONG).show();							
							}
						if(!beanEditado.getCLI_DIA_PAGAMENTO().equals(editTextDiaPagamentoCliente.getText().toString())){									
															
							String sqlfinal="UPDATE CLIENTES_ALTERADOS SET CLI_DIA_PAGAMENTO = '"+escapaAspas(editTextDiaPagamentoCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
							gerencia1.SQLPadrao(sqlfinal);										
						}
						
						if(!beanEditado.getREF_PONTO_REF().equals(editTextComplementoEnderecoCliente.getText().toString())){														
							
							String sqlfinal="UPDATE CLIENTES_ALTERADOS SET REF_PONTO_REF = '"+escapaAspas(editTextComplementoEnderecoCliente.getText().toString())+"' WHERE CLI_ID = "+ CLI_ID;										
							gerencia1.SQLPadrao(sqlfinal);										
						}
						
						// Here the log and quadra/lot are written after the per-field updates,
						// since the row exists only from the insert above.
						alteracomplementos(gerencia1);
						
					}		        	 

	        		break;    
		          
	    case R.id.PegarGPS:
	    	
	    	try {


				GerenciaConexao gerencia = new GerenciaConexao(getActivity(),"siscob",1);
				// The client row decides the path: a missing longitude or latitude is filled at
				// once, otherwise the user must confirm replacing the stored pair.
				Cursor c1 = gerencia.getSelect("SELECT CLI_LONGITUDE, CLI_LATITUDE FROM CLIENTES WHERE CLI_ID = "+CLI_ID);

				while (c1.moveToNext()) {

					if (c1.getString(0) == null || c1.getString(1) == null) {

						// Both coordinates come from the current GPSUtils position and are written
						// together as quoted text.
						gerencia.SQLPadrao("UPDATE CLIENTES SET  CLI_LONGITUDE = '"+ gps.getCurrentLocationLongitude() + "', CLI_LATITUDE = '" + gps.getCurrentLocationLatitude()+ "' WHERE CLI_ID =" + CLI_ID);

						Toast.makeText(getActivity(),"Coordenada salva com Sucesso !", Toast.LENGTH_LONG).show();

					} else {
						MyAlertDialog dialog = new MyAlertDialog(getActivity(),getString(R.string.app_name),"Deseja realmente substituir a coordenada GPS Atual?");

						dialog.getBuilder().setPositiveButton( "Sim",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {


								GerenciaConexao gerencia1 = new GerenciaConexao(getActivity(), "siscob", 1);
								// Runs only when the user confirms, on a fresh connection opened
								// inside the listener.
								gerencia1.SQLPadrao("UPDATE CLIENTES SET  CLI_LONGITUDE = '"+ gps.getCurrentLocationLongitude()+ "', CLI_LATITUDE = '"+ gps.getCurrentLocationLatitude()+ "' WHERE CLI_ID ="+ CLI_ID);
								Toast.makeText(getActivity(), "Coordenada alterada com Sucesso !",Toast.LENGTH_LONG).show();
							}
						});

						dialog.getBuilder().setNegativeButton("Não",new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog,int which) {

							}
						});
						dialog.Show();
					}

					
	        	}
	    		
			} catch (Exception e) {
				// Any failure while reading or writing coordinates is shown as a toast with the
				// exception text.
				Toast.makeText(getActivity(), "AKI"+e.toString(), Toast.LENGTH_LONG).show();
			}

	    	break;
	        
		case R.id.MarcarEscritorio:
			
			MyAlertDialog myDialog = new MyAlertDialog(getActivity(), getString(R.string.app_name), "Deseja marcar o cliente para Escritório ?");
			myDialog.getBuilder().setPositiveButton("Sim",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {

								GerenciaConexao gerencia = new GerenciaConexao(getActivity(),"siscob",1);
								// Flag is set only after the user confirms; choosing "Não" changes
								// nothing.
								gerencia.SQLPadrao("UPDATE CLIENTES SET PAGAR_ESCRITORIO = 1 WHERE CLI_ID = "+CLI_ID);
								
						}
					});
			myDialog.getBuilder().setNegativeButton("Não",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
			myDialog.Show();
			
			break;
	        
	    }

	    return super.onOptionsItemSelected(item);
	}

	/**
	 * Writes log and quadra/lot, upper-cased, into both CLIENTES_ALTERADOS and CLIENTES without
	 * comparing against the snapshot. The caller passes its open connection, and the
	 * CLIENTES_ALTERADOS row must already exist for those updates to hit a row.
	 */
	private void alteracomplementos(GerenciaConexao gerencia1)
	
	{
		
		 String sqlfinal="UPDATE CLIENTES_ALTERADOS SET REF_LOG_COB = '"+escapaAspas(editTextLog.getText().toString().toUpperCase())+"' WHERE CLI_ID = "+ CLI_ID;										
		 gerencia1.SQLPadrao(sqlfinal);
		 String sqlfinala="UPDATE CLIENTES_ALTERADOS SET REF_NUMQL_COB = '"+escapaAspas(editTextNumQuadra.getText().toString().toUpperCase())+"' WHERE CLI_ID = "+ CLI_ID;										
		 gerencia1.SQLPadrao(sqlfinala);
		 
		
		
		
		String sqlfinalp="UPDATE CLIENTES SET REF_LOG_COB = '"+escapaAspas(editTextLog.getText().toString().toUpperCase())+"' WHERE CLI_ID = "+ CLI_ID;										
		gerencia1.SQLPadrao(sqlfinalp);
		String sqlfinalc="UPDATE CLIENTES SET REF_NUMQL_COB = '"+escapaAspas(editTextNumQuadra.getText().toString().toUpperCase())+"' WHERE CLI_ID = "+ CLI_ID;										
		gerencia1.SQLPadrao(sqlfinalc);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{		
	  // Request code 2 is the one used by onClick and onFocusChange when opening
	  // ActivityPesquisaBairros.
	  if (requestCode == 2)
	  {
	    if (resultCode == getActivity().RESULT_OK)
	    {
	    	
	    	// The answer is "city;neighbourhood": part 0 goes to the city field and part 1 to the
	    	// neighbourhood field, so at least two parts are needed.
	    	String[] result = data.getStringExtra("result").split(";");
	    	editTextBairroCliente.setText(result[1]);
	    	editTextCidadeCliente.setText(result[0]);
	    	
	    	
	    }
	  }
	}		
	
	@SuppressWarnings("unused")
	private int getIndex(Spinner spinner, String myString) {
		
		int index = 0;

		for (int i = 0; i < spinner.getCount(); i++) {
			
			String[] plano =myString.split(" - ");
			String[] texSpinner = spinner.getItemAtPosition(i).toString().split(" - ");
			
			if (texSpinner[0].equals(plano[0])) {
				index = i;
				i = spinner.getCount();
				
			}
		}
		return index;
	}
		
	
	@Override
	public void onDestroy() {
		// Releases the GPS helper created in onCreateView before the fragment itself is torn down.
		gps.Destroy();			
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	    // The neighbourhood and city fields both open the same search, because one result fills
	    // both fields.
	    if (v.getId() == R.id.editTextBairroCliente)
	    {
	    	Intent intent1 = new Intent(getActivity(), ActivityPesquisaBairros.class);	    	
			startActivityForResult(intent1,2);
	    }
	    
	    if (v.getId() == R.id.editTextCidadeCliente)
	    {
	    	Intent intent1 = new Intent(getActivity(), ActivityPesquisaBairros.class);	    	
			startActivityForResult(intent1,2);	     
	    }
		
	}



	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	    // Reacts only when a field gains focus, not when it loses it, so leaving a field does not
	    // reopen the search.
	    if (v.getId() == R.id.editTextBairroCliente && hasFocus)
	    {
	    	Intent intent1 = new Intent(getActivity(), ActivityPesquisaBairros.class);	    	
			startActivityForResult(intent1,2);
	    }
	    
	    if (v.getId() == R.id.editTextCidadeCliente && hasFocus)
	    {
	    	Intent intent1 = new Intent(getActivity(), ActivityPesquisaBairros.class);	    	
			startActivityForResult(intent1,2);	     
	    }
		
	}
	
	
}
