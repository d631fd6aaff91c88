/*
 * Shows and prints collection reports from the local siscob database, and validates the
 * collector's collection either in that database or through a web service. On start, a
 * non-cancelable dialog sets modoImpressao, which picks the menu that onCreateOptionsMenu
 * inflates. PesquisaData runs aggregate queries over BAIXAS, BAIXAS_AVULSAS, CONTAS_RECEBER and
 * CLIENTES and writes prefixed totals into the TextViews. The "imprimirRelatorio" menu item strips
 * those prefixes again and prints, so a search has to run before that report shows figures. Other
 * menu items query the database themselves, build text in a StringBuffer and pass it to the
 * inherited printUniversal.
 */
package br.com.valbedex.siscob;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valbedex.siscob.bean.BeanRelatorios;
import br.com.valbedex.siscob.db.GerenciaConexao;
import br.com.valbedex.siscob.printer.MyPrinterClassSherlock;
import br.com.valbedex.siscob.webservices.ConnectionMyRestValidarCobranca;
import br.com.valbedex.util.UtilCheckSaldo;

import com.actionbarsherlock.view.Menu;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import welteza.Mask;
import welteza.MyAlertDialog;
import welteza.MyPreferenceShared;
import welteza.UtilsDate;
import welteza.WifiMacAddress;

/**
 * Lint's SimpleDateFormat warning is suppressed for the whole activity because dates are formatted
 * with the default locale to match the dd/MM/yyyy text stored in DIA.
 */
@SuppressLint("SimpleDateFormat")
public class ActivityImpresso extends MyPrinterClassSherlock implements View.OnClickListener{


	/**
	 * Radio-style pair: onClick keeps exactly one of them checked after a click, and PesquisaData
	 * branches on which one is checked.
	 */
	private CheckBox checkBoxRecebido,checkBoxAReceber;
	/**
	 * Each label holds a prefix ("Parcelas: ", "Total R$: ", "Qnt: ") followed by a value; the
	 * printed summary removes these exact prefixes, so changing a prefix here means changing the
	 * matching replace call too.
	 */
	private TextView parcelasNormais, valorParcelasNormais, parcelasAvulsas, valorParcelasavulsas, textViewTotalGeral,
		textViewQntCartao;
	/**
	 * Masked as ##/##/####, so the queries can split the text on "/" into day, month and year.
	 */
	private EditText dataInicial, dataFinal;
	/**
	 * False until the user answers "Não" in the startup dialog; read only by onCreateOptionsMenu
	 * to choose between the view menu and the print menu.
	 */
	private boolean modoImpressao=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relatorio);
		
		// Definir titulo Personalizado que se repete em varias telas
		// com um titulo igual para todas as telas que utilizam essa sessao
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		// Html.fromHtml turns the font tag into styled text, so the title shows in a custom color
		// on the white action bar set just above.
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#006EA8'>"+getString(R.string.app_name)+ "</font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //configurando EditTextData para utiilizar mask
		dataInicial = (EditText)findViewById(R.id.editTextDataInicial);
		dataFinal = (EditText)findViewById(R.id.editTextDataFinal);
		
		//configurando Mascara para Data
		dataInicial.addTextChangedListener(Mask.insert("##/##/####", dataInicial));
		dataFinal.addTextChangedListener(Mask.insert("##/##/####", dataFinal));
		
		//TextViews Da rotina
		parcelasNormais = (TextView)findViewById(R.id.textViewParcelasNormais);
		valorParcelasNormais = (TextView)findViewById(R.id.textViewValorParcelasNormais);
		parcelasAvulsas = (TextView)findViewById(R.id.textViewParcelasAvulsas);
		valorParcelasavulsas = (TextView)findViewById(R.id.textViewTotalParcelasAvulsas);
		checkBoxRecebido = (CheckBox)findViewById(R.id.checkBoxRecebido);
		checkBoxAReceber = (CheckBox)findViewById(R.id.checkBoxAReceber);
		checkBoxRecebido.setOnClickListener(this);
		checkBoxAReceber.setOnClickListener(this);	
		textViewTotalGeral = (TextView)findViewById(R.id.textViewTotalGeral);
		textViewQntCartao = (TextView)findViewById(R.id.textViewQntCartao);
		
		//mostrar caixa de dialogo
		MyAlertDialog dialog = new MyAlertDialog(ActivityImpresso.this, getString(R.string.app_name) , "Deseja somente visualizar as informações ?");
		// With no cancel, the user has to pick one of the two buttons, so the menu mode is always
		// decided by a dialog answer.
		dialog.getBuilder().setCancelable(false);
		
		// "Sim" (only view) keeps the plain report menu; invalidateOptionsMenu makes the framework
		// call onCreateOptionsMenu again with the new flag.
		dialog.getBuilder().setPositiveButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				modoImpressao=false;
				invalidateOptionsMenu();
			}
		});
		
		// "Não" means the user wants to print, so the printer context is set and CheckConexao runs
		// before the print menu is inflated.
		dialog.getBuilder().setNegativeButton("Não", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				setMyContext(ActivityImpresso.this);
				CheckConexao();
				modoImpressao=true;
				invalidateOptionsMenu();
			}
		});
		// Show does not block; onCreate returns right away, and until a button is pressed the menu
		// built from modoImpressao=false is in place.
		dialog.Show();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Runs again after every invalidateOptionsMenu call, so the inflated menu follows the
		// latest value of modoImpressao.
		if(modoImpressao){
			getSupportMenuInflater().inflate(R.menu.menu_relatorio_imprimir, menu);
		}
		else
		{
			getSupportMenuInflater().inflate(R.menu.menu_relatorio, menu);			
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {
		// Only the home case returns without calling super; every other case reaches the super
		// call at the end of the method.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;	
		case R.id.setarPesquisa:
			PesquisaData();
			break;
            
		// Lists card requests (PEDIDO_CARTAO = '1') with contract, holder or dependent tag, name
		// and request date, then prints them.
		case R.id.setarcartoes://Relatorio cartao
			Toast.makeText(getApplicationContext(), "relatorio de cartoes", Toast.LENGTH_LONG).show();
			StringBuffer sb;
			sb = new StringBuffer();		
			SharedPreferences pref = new MyPreferenceShared(ActivityImpresso.this).getPreferenceShared();
			sb.append("\nPedidos de Cartoes\n");
			sb.append("----------------------");
			sb.append("\n");
			
			//criindo classe gerenciaconexao
			GerenciaConexao gerencia = new GerenciaConexao(ActivityImpresso.this, "siscob", 1);
			
			//Criando String SQL
			String[] datasCartao = null;
			String sqlPedidosCartao = "SELECT * from DEPENDENTES inner join CLIENTES on CLIENTES.CLI_ID = DEPENDENTES.CLI_ID where PEDIDO_CARTAO = '1' and PEDIDO_CARTAO_DATA is not null ";
			// Both fields need more than 4 characters before the period filter is used; otherwise
			// the report falls back to today's date.
			if(dataInicial.getText().toString().length() > 4 && dataFinal.getText().toString().length() > 4)
			{
				// datas comparadas como aaaammdd: o texto dd/MM/yyyy casava outros meses e anos
				datasCartao = new String[] { dataInicial.getText().toString(), dataFinal.getText().toString() };
				// ?1 and ?2 are bound from datasCartao; for example, "05/03/2024" becomes
				// "20240305", so text order equals date order for both the column and the bounds.
				sqlPedidosCartao +=	"and substr(PEDIDO_CARTAO_DATA,7,4)||substr(PEDIDO_CARTAO_DATA,4,2)||substr(PEDIDO_CARTAO_DATA,1,2) BETWEEN substr(?1,7,4)||substr(?1,4,2)||substr(?1,1,2) AND substr(?2,7,4)||substr(?2,4,2)||substr(?2,1,2)";
			} 
			else
			{
				// No parameters are bound in this branch (datasCartao stays null), and the range
				// is compared as text from today's date at 00:00:00 to 23:59:00.
				sqlPedidosCartao +=	"and PEDIDO_CARTAO_DATA BETWEEN '"+UtilsDate.getDate()+" 00:00:00' AND '"+UtilsDate.getDate()+" 23:59:00'";
			}
			//Executando SQL
			Cursor cursor = gerencia.getSelect(sqlPedidosCartao, datasCartao);
			
			while(cursor.moveToNext()){
				Log.e("CARTAO", "------------*-----------");
				Log.e("CARTAO", cursor.getString(cursor.getColumnIndex("DTE_NOME")));
				Log.e("CARTAO", cursor.getString(cursor.getColumnIndex("PEDIDO_CARTAO")));
				Log.e("CARTAO", cursor.getString(cursor.getColumnIndex("DTE_PAR_ID")));
				Log.e("CARTAO", cursor.getString(cursor.getColumnIndex("PEDIDO_CARTAO_DATA")));
				
				String CLI_NOME = cursor.getString(cursor.getColumnIndex("CLI_NOME"));
				String DTE_NOME = cursor.getString(cursor.getColumnIndex("DTE_NOME"));
				String PEDIDO_CARTAO_DATA = cursor.getString(cursor.getColumnIndex("PEDIDO_CARTAO_DATA"));
				String CLI_NUM_CONTRATO = cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO"));


				sb.append(CLI_NUM_CONTRATO+" ");
				// A row counts as the holder when the dependent's name exactly equals the client's
				// name (case-sensitive); any difference prints "Dependente".
				if(CLI_NOME.equals(DTE_NOME))
				{
					sb.append("Titular");
				}
				else
				{
					sb.append("Dependente");
				}
				sb.append("\n");
				sb.append(DTE_NOME);
				sb.append("\n");
				sb.append(PEDIDO_CARTAO_DATA+"\n\n");
			}
			cursor.close();	
			gerencia.fechar();	
					
			
			
			
			
						
			sb.append("\n");
			sb.append("\n");
			printUniversal(sb);
			break;		
			
		// Prints every normal and avulsa payment with no date filter, each section ordered by
		// contract number and then DIA.
		case R.id.setarRecebimentos://Relatorio Recebimentos
			sb = new StringBuffer();		
			pref = new MyPreferenceShared(ActivityImpresso.this).getPreferenceShared();
			sb.append("Relatorio Recebimentos");
			sb.append("\n");
			sb.append("================================");
			sb.append("\n");
			
			sb.append("Baixas Normais");
			sb.append("\n");
			
			//criindo classe gerenciaconexao
			gerencia = new GerenciaConexao(ActivityImpresso.this, "siscob", 1);
			
			//Criando String SQL
			String sql = "SELECT BAIXAS.*, CLIENTES.CLI_NOME, CLIENTES.CLI_NUM_CONTRATO FROM BAIXAS INNER JOIN CLIENTES ON CLIENTES.CLI_ID = BAIXAS.ID_TITULAR ORDER BY CLI_NUM_CONTRATO, DIA";
			
			//Executando SQL
			cursor = gerencia.getSelect(sql);
			
			
			while(cursor.moveToNext()){
				sb.append("NOME: "+cursor.getString(cursor.getColumnIndex("CLI_NOME"))+"\n");
				sb.append("CONTRATO: "+cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO"))+"\n");
				//DD/MM/YYYY
				char[] referencia = cursor.getString(cursor.getColumnIndex("REFERENCIA")).toCharArray();
				// Reads REFERENCIA as yyyy-MM-dd by position: "2024-03-05" becomes "05/03/2024".
				// Values shorter than 10 characters throw here.
				String refe = ""+referencia[8] + referencia[9] + "/" + referencia[5] + referencia[6] + "/" + referencia[0] + referencia[1] + referencia[2] + referencia[3];
				sb.append("REFERENCIA: "+refe+"\n");
				// VALOR_PAGO is parsed from text and printed with Float's own toString, so 12.5
				// prints as "12.5", not "12.50".
				Float valor_pago = Float.valueOf(cursor.getString(cursor.getColumnIndex("VALOR_PAGO")));
				sb.append("DIA:"+ cursor.getString(cursor.getColumnIndex("DIA")) +" VALOR PAGO: "+valor_pago+"\n");
				sb.append("--------------------------------\n");
				Log.i("BAIXAS",cursor.getString(cursor.getColumnIndex("ID_TITULAR")));
				Log.i("BAIXAS",cursor.getString(cursor.getColumnIndex("CLI_NOME")));
				Log.i("BAIXAS",cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")));
				Log.i("BAIXAS",cursor.getString(cursor.getColumnIndex("DIA")));
				Log.i("BAIXAS",cursor.getString(cursor.getColumnIndex("VALOR_PAGO")));
				Log.i("BAIXAS", "==============================================================================================");
				
			}
			cursor.close();	
			gerencia.fechar();	
			
			
			sb.append("================================");
			sb.append("\n");
			sb.append("Baixas Avulsas");
			sb.append("\n");
			
			//criindo classe gerenciaconexao
			GerenciaConexao gerencia2 = new GerenciaConexao(ActivityImpresso.this, "siscob", 1);
			
			//Criando String SQL
			String sql2 = "SELECT BAIXAS_AVULSAS.*, CLIENTES.CLI_NOME, CLIENTES.CLI_NUM_CONTRATO FROM BAIXAS_AVULSAS INNER JOIN CLIENTES ON CLIENTES.CLI_ID = BAIXAS_AVULSAS.ID_TITULAR ORDER BY CLI_NUM_CONTRATO, DIA";
			
			//Executando SQL
			cursor = gerencia2.getSelect(sql2);
			
			
			while(cursor.moveToNext()){
				sb.append("NOME: "+cursor.getString(cursor.getColumnIndex("CLI_NOME"))+"\n");
				sb.append("CONTRATO: "+cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO"))+"\n");				
				// The value printed here is the stored VALOR_PAGO as it is; unlike the daily
				// report, this section does not multiply it by QNT_BAIXADA.
				float valor_pago = Float.valueOf(cursor.getString(cursor.getColumnIndex("VALOR_PAGO")));
				sb.append("DIA:"+ cursor.getString(cursor.getColumnIndex("DIA")) +" VALOR PAGO: "+valor_pago+"\n");
				sb.append("QUANTIDADE BAIXADA: "+cursor.getString(cursor.getColumnIndex("QNT_BAIXADA"))+"\n");
				sb.append("--------------------------------\n");
				Log.i("BAIXAS", "*==============================================================================================*");
				Log.i("BAIXAS",cursor.getString(cursor.getColumnIndex("ID_TITULAR")));
				Log.i("BAIXAS",cursor.getString(cursor.getColumnIndex("CLI_NOME")));
				Log.i("BAIXAS",cursor.getString(cursor.getColumnIndex("CLI_NUM_CONTRATO")));
				Log.i("BAIXAS",cursor.getString(cursor.getColumnIndex("DIA")));
				Log.i("BAIXAS",cursor.getString(cursor.getColumnIndex("VALOR_PAGO")));
				Log.i("BAIXAS_Q",cursor.getString(cursor.getColumnIndex("QNT_BAIXADA")));
				Log.i("BAIXAS", "==============================================================================================");
				
			}
			cursor.close();	
			gerencia2.fechar();	
			
			
			
			sb.append("\n");
			sb.append("\n");
			sb.append("\n");
			sb.append("\n");
			printUniversal(sb);
			break;		
			
		// Asks for confirmation, then marks the collection as validated, either locally or through
		// the web service.
		case R.id.SetarBateuCobranca:
			try
			{
				
				MyAlertDialog dialog = new MyAlertDialog(ActivityImpresso.this,getString(R.string.app_name) ,"Deseja realmente Validar a Cobrança ?");
				dialog.getBuilder().setPositiveButton("Sim", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
						// Pegando Sharedpreferences
						SharedPreferences shared =  new MyPreferenceShared(getApplicationContext()).getPreferenceShared();
						// The cable-sync preference picks the path: true updates the local
						// CONFIGURACOES table directly; false calls the remote service.
						boolean checkBoxSincronismoCabo = shared.getBoolean("CheckBoxSincronismoCabo", false);
						if(checkBoxSincronismoCabo)
						{
							// Sincronismo via cabo: valida a cobrança direto no banco local
							 
							//criindo classe gerenciaconexao
							GerenciaConexao gerencia = new GerenciaConexao(getApplicationContext(), "siscob", 1);
							
							//String de update
							String sql = "UPDATE CONFIGURACOES SET COBRANCA_VALIDADA = 1";
							gerencia.SQLPadrao(sql);							
							gerencia.fechar();
							
							Toast.makeText(getApplicationContext(), "Cobrança Validada com sucesso!",Toast.LENGTH_LONG).show();
											
						}
						else
						{

							// iremos validar a cobrança via Webservice...
							String ip = getIP();
							String porta = getPorta();
						  
							// Classe de Acesso connectionMyRest
							String url = "http://"+ip+ ":" +        //ip
									porta+"/"	        //Porta
									+NomeArquivoConexao()+".php?busca=valicob"+"&cob="+getCob()+"&senha="+getSenha()+"&mac="+getMacAdress();
							// The logged copy replaces the password value with asterisks; the
							// request itself still sends the real value.
							Log.i("INFO",url.replace("&senha="+getSenha(), "&senha=****"));
							
												 
							// Handling of the response is left to ConnectionMyRestValidarCobranca;
							// this activity only starts it with execute.
							ConnectionMyRestValidarCobranca con = new ConnectionMyRestValidarCobranca(ActivityImpresso.this,url);
							con.execute();
		
						}
						
					}
				});
				
				// The empty handler only closes the dialog.
				dialog.getBuilder().setNegativeButton("Não", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				
				dialog.Show();
				// Reached right after the dialog is shown, before any answer, because Show does
				// not wait for the user.
				break;
			}
			catch (Exception e) {
				Toast.makeText(ActivityImpresso.this,e.toString(),Toast.LENGTH_LONG).show();
			}
			// em caso de erro segue para a impressao do relatorio recebido
			
		case R.id.imprimirRelatorio:
			sb = new StringBuffer();			
			pref = new MyPreferenceShared(ActivityImpresso.this).getPreferenceShared();
			sb.append("Relatorio Recebido");
			sb.append("\n");
			sb.append("================================");
			sb.append("\n");
			sb.append("Data Inicial          Data Final");
			sb.append("\n");
			sb.append(dataInicial.getText().toString()+"            "+dataFinal.getText().toString());
			sb.append("\n");
			sb.append("================================");
			sb.append("\n");
			sb.append("Parc. Normais ---- "+valorParcelasNormais.getText().toString().replace("Total R$: ", ""));
			sb.append("\n");
			sb.append("Qtd. Parcelas ---- "+parcelasNormais.getText().toString().replace("Parcelas: ", ""));
			sb.append("\n");
			sb.append("--------------------------------");
			sb.append("\n");
			sb.append("Parc. Avulsas ---- "+valorParcelasavulsas.getText().toString().replace("Total R$: ", ""));
			sb.append("\n");
			sb.append("Qtd. Parcelas ---- "+parcelasAvulsas.getText().toString().replace("Parcelas: ", ""));
			sb.append("\n");
			sb.append("--------------------------------");
			sb.append("\n");
			// If getQntCartao has not run yet, this prints whatever text the layout gave the
			// card-count label.
			sb.append("Quant Cartao  ---- "+textViewQntCartao.getText().toString().replace("Qnt: ", ""));
			sb.append("\n");
			sb.append("--------------------------------");
			sb.append("\n");
			sb.append("Total Geral R$ ---- "+textViewTotalGeral.getText().toString().replace("Total R$: ", ""));
			sb.append("\n");
			sb.append("\n");
			sb.append("Data Emissao: "+UtilsDate.getDate());
			sb.append("\n");
			sb.append("Hora........: "+UtilsDate.getHours());
			sb.append("\n");
			sb.append("Cobrador....: "+pref.getString("NomeCobrador", ""));
			sb.append("\n");
			sb.append("\n");
			sb.append("\n");
			sb.append("\n");
			printUniversal(sb);
			break;
			
		// Daily closing report: for each contract, counts and totals normal payments, then avulsa
		// payments, within the typed period or for today.
		case R.id.imprimirRelatorioPorDia:
			
			 sb = new StringBuffer();
			 List<BeanRelatorios> list = new ArrayList<BeanRelatorios>();
			 List<BeanRelatorios> listAvulsas = new ArrayList<BeanRelatorios>();
			 DecimalFormat formatt = new DecimalFormat("0.00");
			 gerencia = new GerenciaConexao(ActivityImpresso.this, "siscob", 1);
			 int contadorParcelasNormais =0;
			 float valorParcelasNormais = 0;
			 int contadorParcelasAvulsas =0;
			 float valorParcelasAvulsas = 0;
			 
			 
			 Calendar calendar = Calendar.getInstance();  
			 SimpleDateFormat format;
			 format = new SimpleDateFormat("dd/MM/yyyy");
			 // Today's date as dd/MM/yyyy, compared by plain text equality with DIA when no period
			 // is typed.
			 String datadeHoje = format.format(calendar.getTime()).toString();
			 
			
			 try {
				 
				
				 // The period query is used only when both fields are non-empty; if either one is
				 // blank, the report covers today only.
				 if("".toString().equals(dataInicial.getText().toString()) == false && "".toString().equals(dataFinal.getText().toString()) == false)
				 {
					 String[] dtinicial = dataInicial.getText().toString().split("/");
					 String[] dtfinal = dataFinal.getText().toString().split("/");
					 
					 // For example, "05/03/2024" splits into ["05","03","2024"] and becomes
					 // DATE('2024-03-05'); DIA is rebuilt in the same way, so BETWEEN compares
					 // real dates.
					 sql = "select c.cli_num_contrato, count(b.id), sum(b.VALOR_PAGO), b.DIA, cast(b.DIA as Date) from Baixas b left join Clientes c on b.id_titular = c.cli_id where   " +
						 		  "DATE(substr(b.DIA,7,4)  ||'-'  ||substr(b.DIA,4,2)  ||'-'  ||substr(b.DIA,1,2))   BETWEEN " +
						 		  "DATE('"+dtinicial[2]+"-"+dtinicial[1]+"-"+dtinicial[0]+"') " +
						 		  "AND " +
						 		  "DATE('"+dtfinal[2]+"-"+dtfinal[1]+"-"+dtfinal[0]+"') " +
						 		  "group by c.cli_num_contrato Order by DIA ";
					 
					 // Grouping by contract gives one row per contract; DIA is a bare column, so
					 // SQLite takes it from one row in the group.
					 cursor = gerencia.getSelect(sql);
					 
					 
					 
				 }
				 else
				 {
					 sql = "select c.cli_num_contrato, count(b.id), sum(b.VALOR_PAGO), b.DIA, cast(b.DIA as Date) from Baixas b left join Clientes c on b.id_titular = c.cli_id where DIA = '"+datadeHoje+"'" +
					 		" group by c.cli_num_contrato ";
					 
					  cursor = gerencia.getSelect(sql);
					  
					  
					  
				 }
				 
				
				 
				 while(cursor.moveToNext())
					{
						
						// Column positions follow the select list: 0 contract, 1 count, 2 sum of
						// VALOR_PAGO, 3 DIA; the "N" tag marks normal payments.
						list.add(new BeanRelatorios(cursor.getString(0), "N", Integer.toString(cursor.getInt(1)), Float.toString(cursor.getFloat(2)), cursor.getString(3) )  );
						
					} 
				 cursor.close();
				 
				
			} catch (Exception e) {
				Toast.makeText(ActivityImpresso.this,e.toString(),Toast.LENGTH_LONG).show();
				// ex.: data incompleta; as avulsas abaixo repetiriam o erro fora do try
				gerencia.fechar();
				break;
			}    	 
		    	 
			
		         // Holds the last printed date; a date line is written only when the date changes
		         // from one row to the next.
		         String DataAnte =""; 
		         sb.append("Fechamento do Dia");
		         sb.append("\n");
		         sb.append("================================");
		         sb.append("Contrato      Tp   Qtd    Valor");
		         sb.append("\n");
		         sb.append("================================");
		         sb.append("\n");
		         sb.append("");
		         
		         
		         for (BeanRelatorios bean : list) {
		        	 
		        	 // The first row fills DataAnte and prints its date, so the check below
		        	 // matches and does not print it again. For rows dated A, A, B, the output is
		        	 // A once and then B once.
		        	 if( ("".toString()).equals(DataAnte) ){
		        		 DataAnte = bean.getData();
		        		 sb.append(bean.getData());
		        		 sb.append("\n");
		        	 }
		        		 
			         if(! bean.getData().equals(DataAnte)){
			        	DataAnte = bean.getData();
		        		sb.append(bean.getData());
		        		sb.append("\n");
			         }	
			         
				     sb.append(bean.getContrato());//5-14*
				     // Right-aligns the type in 11 columns, the quantity in 5 and the value in 10;
				     // for example, 12.5 formats to "12.50" with 5 leading spaces.
				     sb.append(String.format("%11s",bean.getTipo()));//17*
				     sb.append(String.format("%5s",bean.getQuantidade()));
				     // The running totals are built from the same strings that were printed, so
				     // the footer always matches the listed lines.
				     contadorParcelasNormais+=Integer.parseInt(bean.getQuantidade());
				     sb.append(String.format("%10s",formatt.format(Float.parseFloat(bean.getValor()))));
				     valorParcelasNormais+=Float.parseFloat(bean.getValor());
				     sb.append("\n");		     	     
				     
		         }
		         
		         //Ler Baixas Avulsas
					DataAnte =""; 
					
		             
		             // Checksaldo define se o total das avulsas usa VALOR_PAGO ou VALOR_PAGO * QNT_BAIXADA
		             
		             if("".toString().equals(dataInicial.getText().toString()) == false && "".toString().equals(dataFinal.getText().toString()) == false)
					 {
		            	 String[] dtinicial = dataInicial.getText().toString().split("/");
						 String[] dtfinal = dataFinal.getText().toString().split("/");

						 if(UtilCheckSaldo.Checksaldo(ActivityImpresso.this))
						 {
							 // Here QNT_BAIXADA is summed as the quantity and VALOR_PAGO is summed
							 // as it is, as the total.
							 sql = "select c.cli_num_contrato, sum(b.QNT_BAIXADA), sum(VALOR_PAGO) as TOTAL, b.DIA, cast(b.DIA as Date) from BAIXAS_AVULSAS b left join Clientes c on b.id_titular = " +
								 		  "c.cli_id where   " +
								 		  "DATE(substr(b.DIA,7,4)  ||'-'  ||substr(b.DIA,4,2)  ||'-'  ||substr(b.DIA,1,2)) " +
								 		  "  BETWEEN " +
								 		  "DATE('"+dtinicial[2]+"-"+dtinicial[1]+"-"+dtinicial[0]+"') " +
								 		  "AND " +
								 		  "DATE('"+dtfinal[2]+"-"+dtfinal[1]+"-"+dtfinal[0]+"') " +
								 		  "group by c.cli_num_contrato Order by DIA ";
						 }
						 else
						 {
							 // Here each row's value is VALOR_PAGO * QNT_BAIXADA; for example,
							 // 20.00 for 3 installments adds 60.00.
							 sql = "select c.cli_num_contrato, sum(b.QNT_BAIXADA), sum(VALOR_PAGO * QNT_BAIXADA) as TOTAL, b.DIA, cast(b.DIA as Date) from BAIXAS_AVULSAS b left join Clientes c on b.id_titular = " +
								 		  "c.cli_id where   " +
								 		  "DATE(substr(b.DIA,7,4)  ||'-'  ||substr(b.DIA,4,2)  ||'-'  ||substr(b.DIA,1,2)) " +
								 		  "  BETWEEN " +
								 		  "DATE('"+dtinicial[2]+"-"+dtinicial[1]+"-"+dtinicial[0]+"') " +
								 		  "AND " +
								 		  "DATE('"+dtfinal[2]+"-"+dtfinal[1]+"-"+dtfinal[0]+"') " +
								 		  "group by c.cli_num_contrato Order by DIA ";
						 }
				    	 cursor = gerencia.getSelect(sql);
					    	
					 }
					 else
					 {
						 if(UtilCheckSaldo.Checksaldo(ActivityImpresso.this))
						 {
							 sql = "select c.cli_num_contrato, sum(b.QNT_BAIXADA), sum(VALOR_PAGO) as TOTAL, b.DIA, cast(b.DIA as Date) from BAIXAS_AVULSAS b left join Clientes c on b.id_titular = c.cli_id where DIA = '"+datadeHoje+"' group by c.cli_num_contrato ";
						 }
						 else
						 {
							 sql = "select c.cli_num_contrato, sum(b.QNT_BAIXADA), sum(VALOR_PAGO * QNT_BAIXADA) as TOTAL, b.DIA, cast(b.DIA as Date) from BAIXAS_AVULSAS b left join Clientes c on b.id_titular = c.cli_id where DIA = '"+datadeHoje+"' group by c.cli_num_contrato ";
						 }
				    	 cursor = gerencia.getSelect(sql);
					    	
					 }
			         
					 
					 
			            while(cursor.moveToNext())
						{
							// Same columns as the normal list, with quantity now the sum of
							// QNT_BAIXADA and the "A" tag marking avulsa payments.
							listAvulsas.add(new BeanRelatorios(cursor.getString(0), "A", Integer.toString(cursor.getInt(1)), Float.toString(cursor.getFloat(2)), cursor.getString(3 ))  );	 
						}     
				        sb.append("\n-----------[AVULSAS]-----------\n");
				        sb.append("\n");	        
				        
				        
			         // DataAnte was reset to "", so the date-change logic starts over and the
			         // first avulsa date is printed under the AVULSAS header.
			         for (BeanRelatorios bean : listAvulsas) {
				        	 
				        	 if( ("".toString()).equals(DataAnte) ){
				        		 DataAnte = bean.getData();
				        		 sb.append(bean.getData());
				        		 sb.append("\n");
				        	 }
				        		 
					         if(! bean.getData().equals(DataAnte)){
					        	DataAnte = bean.getData();
				        		sb.append(bean.getData());
				        		sb.append("\n");
					         }	
					         
						     sb.append(bean.getContrato());//5-14*
						     sb.append(String.format("%11s",bean.getTipo()));//17*
						     sb.append(String.format("%5s",bean.getQuantidade()));
						     contadorParcelasAvulsas+=Integer.parseInt(bean.getQuantidade());
						     sb.append(String.format("%10s",formatt.format(Float.parseFloat(bean.getValor()))));
						     valorParcelasAvulsas+=Float.parseFloat(bean.getValor());
						     sb.append("\n");		     	     
		             
			    }
		         
		         
		         SharedPreferences pref2 = new MyPreferenceShared(ActivityImpresso.this).getPreferenceShared();
				sb.append("--------------------------------");
				sb.append("\n");
				// The footer totals combine both lists: quantity is contracts' payment counts plus
				// avulsa quantities, and the value is both sums formatted to two decimals.
				sb.append("Quant. Parc....: ---- "+Integer.toString(contadorParcelasNormais + contadorParcelasAvulsas));
				sb.append("\n");
				sb.append("Total Geral R$.: ---- "+formatt.format(valorParcelasAvulsas+valorParcelasNormais));
				sb.append("\n");
				sb.append("\n");
				sb.append("Data Emissao: "+UtilsDate.getDate());
				sb.append("\n");
				sb.append("Hora........: "+UtilsDate.getHours());
				sb.append("\n");
				sb.append("Cobrador....: "+pref2.getString("NomeCobrador", ""));
				sb.append("\n");
				sb.append("\n");
				sb.append("\n");
				sb.append("\n");
				printUniversal(sb);
				// Closes the avulsas cursor; the normal-payment cursor was already closed inside
				// the try.
				cursor.close();	
				gerencia.fechar();
				
			
			
			
            break;	
            
		default:
			break;
		}
		
		
		
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Fills the on-screen totals. "Recebido" sums what was paid (all time, or within the period);
	 * "A Receber" works out what is still open from receivables and client balances.
	 */
	public void PesquisaData(){		
		//criando classe GErenciaConexao com banco de dados
		GerenciaConexao gerencia = new GerenciaConexao(ActivityImpresso.this, "siscob", 1);		
		//Classe para limitar duas casas decimais
		DecimalFormat formatt = new DecimalFormat("#,##0.00");
		try
		{
			if(checkBoxRecebido.isChecked()){
				String sql;
				Cursor cursor;
				
				//Se nenhuma das datas for preenchid ira listar todas as baixas do sistema...
				if(dataInicial.getText().toString().equals("") && dataFinal.getText().toString().equals("")){
					// With no GROUP BY, the aggregate returns one row, so each loop below runs
					// once and sets its label a single time.
					sql = "SELECT count(ID) as QNT_PARCELAS,  cast(DIA as Date), sum(VALOR_PAGO) as TOTAL FROM BAIXAS ";
					cursor = gerencia.getSelect(sql);
					double valor = 0;
					while(cursor.moveToNext())
					{
						parcelasNormais.setText("Parcelas: "+Integer.toString(cursor.getInt(cursor.getColumnIndex("QNT_PARCELAS"))));
						valor = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
						valorParcelasNormais.setText("Total R$: "+formatt.format(valor));
					}
					cursor.close();
					
					// Checksaldo decides whether VALOR_PAGO already holds the paid total or has to
					// be multiplied by QNT_BAIXADA, the same rule used in the daily print report.
					if(UtilCheckSaldo.Checksaldo(ActivityImpresso.this))
					{
						 sql = "SELECT sum(QNT_BAIXADA) as QNT_PARCELAS,  cast(DIA as Date), sum(VALOR_PAGO) as TOTAL FROM BAIXAS_AVULSAS ";
				    	 cursor = gerencia.getSelect(sql);
					}
					else
					{
						 sql = "SELECT sum(QNT_BAIXADA) as QNT_PARCELAS,  cast(DIA as Date), sum(VALOR_PAGO * QNT_BAIXADA) as TOTAL FROM BAIXAS_AVULSAS ";
				    	 cursor = gerencia.getSelect(sql);
					}
					double valorPacelasAvulsas = 0;
					while(cursor.moveToNext())
					{
						parcelasAvulsas.setText("Parcelas: "+Integer.toString(cursor.getInt(cursor.getColumnIndex("QNT_PARCELAS"))));
						valorPacelasAvulsas = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
						valorParcelasavulsas.setText("Total R$: "+formatt.format(valorPacelasAvulsas));
					}
					// The grand total adds the normal and avulsa sums; for example, 300.00 +
					// 200.00 shows "Total R$: 500,00" or "500.00", depending on the default
					// locale's separators.
					textViewTotalGeral.setText("Total R$: "+formatt.format(valor + valorPacelasAvulsas));
					getQntCartao();
					
				}else{
					//Se datas forem preenchidas Ira listar somente o periodo especificado...
					String [] dtinicial = dataInicial.getText().toString().split("/");
					String [] dtfinal = dataFinal.getText().toString().split("/");
					
					// Dates are rebuilt in the same substr pattern as the daily report, so the
					// period filter here gives the same rows.
					sql = "SELECT count(ID) as QNT_PARCELAS,  cast(DIA as Date) , sum(VALOR_PAGO) as TOTAL FROM BAIXAS WHERE   "
							+ "DATE(substr(DIA,7,4)  ||'-'  ||substr(DIA,4,2)  ||'-'  ||substr(DIA,1,2))   " 
							+ "BETWEEN "
							+ "DATE('"+dtinicial[2]+"-"+dtinicial[1]+"-"+dtinicial[0]+"') "
							+ "AND "
							+ "DATE('"+dtfinal[2]+"-"+dtfinal[1]+"-"+dtfinal[0]+"') ";
					cursor = gerencia.getSelect(sql);
					
					double valor = 0;
					while(cursor.moveToNext())
					{
						parcelasNormais.setText("Parcelas: "+Integer.toString(cursor.getInt(cursor.getColumnIndex("QNT_PARCELAS"))));
						valor = cursor.getDouble( cursor.getColumnIndex("TOTAL"));
						valorParcelasNormais.setText("Total R$: " + formatt.format(valor));
					}
					cursor.close();
					
					if(UtilCheckSaldo.Checksaldo(ActivityImpresso.this))
					{
						 sql = "SELECT sum(QNT_BAIXADA) as QNT_PARCELAS,  cast(DIA as Date), sum(VALOR_PAGO) as TOTAL FROM BAIXAS_AVULSAS WHERE   "
									+ "DATE(substr(DIA,7,4)  ||'-'  ||substr(DIA,4,2)  ||'-'  ||substr(DIA,1,2))   " 
									+ "BETWEEN "
									+ "DATE('"+dtinicial[2]+"-"+dtinicial[1]+"-"+dtinicial[0]+"') "
									+ "AND "
									+ "DATE('"+dtfinal[2]+"-"+dtfinal[1]+"-"+dtfinal[0]+"') ";
				    	 cursor = gerencia.getSelect(sql);
					}
					else
					{
						 sql = "SELECT sum(QNT_BAIXADA) as QNT_PARCELAS,  cast(DIA as Date), sum(VALOR_PAGO * QNT_BAIXADA) as TOTAL FROM BAIXAS_AVULSAS WHERE   "
									+ "DATE(substr(DIA,7,4)  ||'-'  ||substr(DIA,4,2)  ||'-'  ||substr(DIA,1,2))   " 
									+ "BETWEEN "
									+ "DATE('"+dtinicial[2]+"-"+dtinicial[1]+"-"+dtinicial[0]+"') "
									+ "AND "
									+ "DATE('"+dtfinal[2]+"-"+dtfinal[1]+"-"+dtfinal[0]+"') ";
				    	 cursor = gerencia.getSelect(sql);
					}
									 
					
					double valorPacelasAvulsas = 0;
					while(cursor.moveToNext())
					{
						parcelasAvulsas.setText("Parcelas: "+Integer.toString(cursor.getInt(cursor.getColumnIndex("QNT_PARCELAS"))));
						valorPacelasAvulsas = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
						valorParcelasavulsas.setText("Total R$: "+formatt.format(valorPacelasAvulsas));
					}
					textViewTotalGeral.setText("Total R$: "+formatt.format(valor + valorPacelasAvulsas));
				}
				
								
				cursor.close();
				getQntCartao();
			}
			else if (checkBoxAReceber.isChecked())
			{
				String sql;
				Cursor cursor;
				sql = "SELECT count(ID) as QNT_PARCELAS,  cast(DIA as Date), sum(VALOR_PAGO) as TOTAL FROM BAIXAS ";
				cursor = gerencia.getSelect(sql);
				double valor = 0;
				double valorPacelasAvulsas = 0;
				while(cursor.moveToNext())
				{
					valor = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
				}
				cursor.close();
				// no modo saldo VALOR_PAGO ja e o total pago, como no Recebido
				sql = "SELECT sum(QNT_BAIXADA) as QNT_PARCELAS,  cast(DIA as Date), sum(VALOR_PAGO" + (UtilCheckSaldo.Checksaldo(ActivityImpresso.this) ? "" : " * QNT_BAIXADA") + ") as TOTAL FROM BAIXAS_AVULSAS ";
				cursor = gerencia.getSelect(sql);
				
				while(cursor.moveToNext())
				{
					valorPacelasAvulsas = cursor.getDouble(cursor.getColumnIndex("TOTAL"));
				}
				cursor.close();
				
				double valorTotal = 0;
				// The outstanding value is all receivables minus everything already received; for
				// example, 1000 - (300 + 200) = 500.
				sql = "SELECT SUM(REC_VALOR) as VALOR FROM CONTAS_RECEBER";
				cursor = gerencia.getSelect(sql);
				while (cursor.moveToNext()){
					valorTotal = cursor.getDouble(cursor.getColumnIndex("VALOR"));
					valorTotal = valorTotal - (valor + valorPacelasAvulsas);
				}
				cursor.close();
				
				
				double valorTotalSaldos = 0;
				sql = "SELECT SUM(CLI_SALDO) as VALOR_SALDO FROM CLIENTES";
				cursor = gerencia.getSelect(sql);
				while (cursor.moveToNext()){
					valorTotalSaldos = cursor.getDouble(cursor.getColumnIndex("VALOR_SALDO"));
				}
				
				Log.e("VALORES", "VALOR DO SALDO "+formatt.format(valorTotalSaldos) + " VALOR PARC "+formatt.format(valorTotal));
				// Client balances are added to the outstanding value; continuing the example, 500
				// + 50 shows 550 as the total.
				textViewTotalGeral.setText("Total R$: " + formatt.format( valorTotal + valorTotalSaldos ));
				cursor.close();
			}
		}
		catch (Exception e) {
			Toast.makeText(ActivityImpresso.this,e.toString(),Toast.LENGTH_LONG).show();
		}
		// Runs after the try and catch, so the connection is closed whether the queries succeed or
		// throw.
		gerencia.fechar();
	}

	@Override
	public void onClick(View v) {
		// A click on either box forces that box checked and unchecks the other, so one can't be
		// cleared by clicking it again; both branches reset the labels to their bare prefixes.
		if(v.getId() == R.id.checkBoxRecebido)
		{
			if(checkBoxRecebido.isChecked()){
				checkBoxRecebido.setChecked(true);
			}
			else
			{
				checkBoxRecebido.setChecked(true);
			}
			checkBoxAReceber.setChecked(false);
			dataInicial.requestFocus();
			dataInicial.setEnabled(true);
			dataFinal.setEnabled(true);
			parcelasNormais.setText("Parcelas: ");
			valorParcelasNormais.setText("Total R$: ");
			parcelasAvulsas.setText("Parcelas: ");
			valorParcelasavulsas.setText("Total R$: ");
			textViewTotalGeral.setText("Total R$: ");
		}
		if(v.getId() == R.id.checkBoxAReceber){
			if(checkBoxAReceber.isChecked())
			{
				checkBoxAReceber.setChecked(true);
			}
			else
			{
				checkBoxAReceber.setChecked(true);
			}
			checkBoxRecebido.setChecked(false);
			// "A Receber" ignores dates, so the fields are cleared and disabled; "Recebido" turns
			// them back on.
			dataInicial.setEnabled(false);
			dataFinal.setEnabled(false);
			dataInicial.setText("");			
			dataFinal.setText("");			
			parcelasNormais.setText("Parcelas: ");
			valorParcelasNormais.setText("Total R$: ");
			parcelasAvulsas.setText("Parcelas: ");
			valorParcelasavulsas.setText("Total R$: ");
			textViewTotalGeral.setText("Total R$: ");
		}
	}
	
	/**
	 * Counts card requests over all of DEPENDENTES, with no date filter, by summing PEDIDO_CARTAO.
	 */
	public void getQntCartao()
	{
		/**
		 * através da soma de PEDIDO_CARTAO ira trazer quantida de pedidos de cartao efetuados...
		 */
		//criindo classe gerenciaconexao
		GerenciaConexao gerencia = new GerenciaConexao(ActivityImpresso.this, "siscob", 1);
		
		//Criando String SQL
		String sql = "SELECT SUM(PEDIDO_CARTAO) AS QNT_CARTAO FROM DEPENDENTES ";
		
		//Executando SQL
		Cursor cursor = gerencia.getSelect(sql);
		while (cursor.moveToNext()){
			// SUM over a table with no matching values gives NULL, which is shown as "Qnt: 0".
			if(cursor.getString(cursor.getColumnIndex("QNT_CARTAO")) != null)
			{
				textViewQntCartao.setText("Qnt: "+cursor.getString(cursor.getColumnIndex("QNT_CARTAO")));
			}
			else
			{
				textViewQntCartao.setText("Qnt: 0");
			}
		}
		cursor.close();
		gerencia.fechar();
	}

	public String getIP() {
		SharedPreferences pref = new MyPreferenceShared(ActivityImpresso.this)
				.getPreferenceShared();

		// Verifica se sera utilizado IP REMOTO ou no maximo via rede LAN.
		String Ip = "";
		// The remote-IP checkbox chooses which of the two stored addresses is used; if the chosen
		// address is missing, the result is an empty string.
		if (pref.getBoolean("CheckBoxUtilizarIpRemoto", false)) {
			Ip = pref.getString("IPWebServiceRemoto", "");
		} else {
			Ip = pref.getString("IPWebService", "");
		}

		return Ip;

	}

	public String getPorta() {
		String porta = "";
		SharedPreferences pref = new MyPreferenceShared(ActivityImpresso.this)
				.getPreferenceShared();

		// Defaults to port "80" when no port has been saved.
		return porta = pref.getString("PortaWebService", "80");
	}

	public String getCob() {
		String cob;
		SharedPreferences pref = new MyPreferenceShared(ActivityImpresso.this)
				.getPreferenceShared();

		return cob = pref.getString("CobUsuario", "");
	}

	public String getSenha() {
		String senha;
		SharedPreferences pref = new MyPreferenceShared(ActivityImpresso.this)
				.getPreferenceShared();

		return senha = pref.getString("CobSenha", "");
	}

	public String getMacAdress() {
		String mac;
		// The MAC is upper-cased before it goes into the validation URL.
		mac = WifiMacAddress.getMacAdress(this).toUpperCase();
		return mac;
	}
	
	public String NomeArquivoConexao()
	{
		String nomeArquivoConexao;
		SharedPreferences pref = new MyPreferenceShared(ActivityImpresso.this)
		.getPreferenceShared();
		
		nomeArquivoConexao = pref.getString("NomeArquivoConexao", "webServiceProtecI");
		// A stored name that is empty or only whitespace falls back to the built-in default; any
		// other name is trimmed, so "  ws  " becomes "ws".
		nomeArquivoConexao = "".equals(nomeArquivoConexao.trim())? "webServiceProtecI" : pref.getString("NomeArquivoConexao", "webServiceProtecI").trim();
		
		return nomeArquivoConexao;
	}
}
