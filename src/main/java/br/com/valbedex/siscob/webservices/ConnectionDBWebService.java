/*
 * Moves data between the device's local "siscob" database and a DataSnap REST server.
 * Get_Clientes, Get_Parcelas and Get_Empresa each empty a local table and refill it from one
 * server method. inserir reads the local BAIXAS and BAIXAS_AVULSAS tables, flattens them into
 * pipe-separated text and sends that text to the server. Each of these actions shows a progress
 * dialog, does its work on a new thread and ends with FinalizaDialogo, which posts back through
 * handler to close the dialog, set the button state and show any message. The dialog and
 * ButtonReceive fields are overwritten by each call, so overlapping calls share them.
 */
package br.com.valbedex.siscob.webservices;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Button;

import br.com.valbedex.siscob.R;
import br.com.valbedex.siscob.bean.BeanClientes;
import br.com.valbedex.siscob.bean.BeanContas_Receber;
import br.com.valbedex.siscob.db.GerenciaConexao;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TDataSet;
import com.embarcadero.javaandroid.TStream;

import java.io.ByteArrayOutputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import welteza.GetIPDNS;
import welteza.MyAlertDialog;
import welteza.MyPreferenceShared;

public class ConnectionDBWebService {

	private Context myContext;
	private ProgressDialog dialog;
	private Button ButtonReceive;
	/**
	 * Handler() binds to the Looper of the thread that builds this object, so that thread must be
	 * the UI thread for FinalizaDialogo's posts to touch views.
	 */
	private Handler handler = new Handler();

	public ConnectionDBWebService(Context myContext) {
		this.myContext = myContext;
	}

	/**
	 * The stored IPWebService preference, or "" when it is unset, is passed through GetIPDNS.getIP
	 * together with the context.
	 */
	public String getIP() {
		MyPreferenceShared shared = new MyPreferenceShared(myContext);
		String IP = shared.getPreferenceShared().getString(
				"IPWebService", "");
		return GetIPDNS.getIP(IP, myContext);
	}

	/**
	 * Only disabling swaps the background drawable; enabling leaves whatever background the button
	 * already has.
	 */
	public void disableEnableButton(Button btn, boolean status) {
		btn.setEnabled(status);
		if (!status)
			btn.setBackgroundResource(R.drawable.button_disable);
	}

	/**
	 * Returns "" when PortaWebService is unset; each action parses this value with
	 * Integer.parseInt before entering its try block.
	 */
	public String getPorta() {
		MyPreferenceShared shared = new MyPreferenceShared(myContext);
		return shared.getPreferenceShared().getString(
				"PortaWebService", "");
	}

	private DSRESTConnection getConnection(String host, int port) {
		DSRESTConnection conn = new DSRESTConnection(

		);
		conn.setHost(host);
		conn.setPort(port);
		conn.setCommunicationTimeout(5000);
		return conn;
	}

	/**
	 * valor is passed straight to disableEnableButton: success paths pass false, so the button
	 * stays disabled, and error paths pass true so the user can retry. Messages containing "timed
	 * out" or "DBX" are replaced with a generic server-connection message, and any other message
	 * is shown as it is.
	 */
	private void FinalizaDialogo(final Boolean TemErro,
			final String mensagem, final Button btn,final boolean valor) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				disableEnableButton(btn, valor);
				if (TemErro || mensagem != "") {
					MyAlertDialog alertDialog;
					if (mensagem.contains("timed out")
							|| mensagem.contains("DBX")) {
						dialog.dismiss();
						alertDialog = new MyAlertDialog(
								myContext,
								"",
								"Houve um Erro na Conexão com o Servidor! Reinicie o Servidor e tente Novamente.");
					} else {
						dialog.dismiss();
						alertDialog = new MyAlertDialog(myContext,
								"", mensagem);
					}
					alertDialog.getBuilder().setPositiveButton("Positivo",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {

								}
							});
					alertDialog.Show();

				}
				dialog.dismiss();
			}

		});
	}

	/**
	 * CLIENTES is emptied before the server is queried, so a failure after the delete leaves the
	 * table empty. Rows are collected into a list and written in one MultipleInsertClientes call
	 * after the result set is read; fields the server does not send are filled with 0 and "".
	 */
	public void Get_Clientes(Button btn) {
		this.dialog = ProgressDialog.show(this.myContext, "Aguarde",
				"Pesquisando Registros");
		this.ButtonReceive = btn;
		Thread t = new Thread() {
			@Override
			public void run() {
				DSRESTConnection conn = getConnection(getIP(),
						Integer.parseInt(getPorta()));
				DSProxy.TServerMethods1 serv = new DSProxy.TServerMethods1(conn);
				try {
					GerenciaConexao gerencia = new GerenciaConexao(myContext,
							"siscob", 1);
					gerencia.SQLPadrao("DELETE FROM CLIENTES");

					
					TDataSet DS = serv.GetClientes();
					List<BeanClientes> l = new ArrayList<BeanClientes>();
					while (DS.next()) {
						int cli_id = DS.getValue("CLI_ID").GetAsInt32();
						String cli_num_contrato = DS.getValue(
								"CLI_NUM_CONTRATO").GetAsString();
						String cli_nome = DS.getValue("CLI_NOME")
								.GetAsString();
						String rza_descricao = DS.getValue("RZA_DESCRICAO")
								.GetAsString();
						String cli_ref_ult_taxa = DS.getValue(
								"CLI_REF_ULT_TAXA").GetAsString();
						String pln_desc = DS.getValue("PLN_DESC")
								.GetAsString();

						// The installment value arrives as a double and is narrowed to float for
						// BeanClientes.
						float pln_parcela_cob = (float) DS.getValue(
								"PLN_PARCELA_COB").GetAsDouble();
						// The payment day arrives as an int and is stored as its decimal string.
						String cli_dia_pagamento = Integer.toString(DS.getValue(
								"CLI_DIA_PAGAMENTO").GetAsInt32());

						String ref_log_cob = DS.getValue("REF_LOG_COB")
								.GetAsString();
						String ref_end_cobranca = DS.getValue(
								"REF_END_COBRANCA").GetAsString();
						String ref_numql_cob = DS.getValue("REF_NUMQL_COB")
								.GetAsString();
						String ref_bai_cob = DS.getValue("REF_BAI_COB")
								.GetAsString();

						String ref_mun_cob = DS.getValue("REF_MUN_COB")
								.GetAsString();

						String ref_uf_cob = DS.getValue("REF_UF_COB")
								.GetAsString();

						String ref_cep_cob = DS.getValue("REF_CEP_COB")
								.GetAsString();
						String ref_ponto_ref = DS.getValue("REF_PONTO_REF")
								.GetAsString();

						l.add(new BeanClientes(cli_id, cli_num_contrato, cli_nome,
								rza_descricao, cli_ref_ult_taxa, pln_desc,
								pln_parcela_cob, 0, ref_log_cob, ref_end_cobranca,
								ref_numql_cob, ref_bai_cob, ref_mun_cob, ref_uf_cob,
								ref_cep_cob, ref_ponto_ref, cli_dia_pagamento, "", "",
								"", "", "", "", "", 0, "", ""));
					}
					gerencia.MultipleInsertClientes(l);

					FinalizaDialogo(false, "", ButtonReceive, false);
				} catch (DBXException e) {
					FinalizaDialogo(true, "Ocorreu o Erro:" + e.toString(),
							ButtonReceive, true);
				}

			}
		};
		t.start();
	}

	/**
	 * Same flow as Get_Clientes, but for CONTAS_RECEBER: delete, read GetParcelas, then one bulk
	 * insert. Each row gets a fixed 1 as its seventh constructor argument.
	 */
	public void Get_Parcelas(Button btn) {
		this.dialog = ProgressDialog.show(this.myContext, "Aguarde",
				"Pesquisando Registros");
		this.ButtonReceive = btn;
		Thread t = new Thread() {
			@Override
			public void run() {
				DSRESTConnection conn = getConnection(getIP(),
						Integer.parseInt(getPorta()));
				DSProxy.TServerMethods1 serv = new DSProxy.TServerMethods1(conn);
				try {
					GerenciaConexao gerencia = new GerenciaConexao(myContext,
							"siscob", 1);

					gerencia.SQLPadrao("DELETE FROM CONTAS_RECEBER");

					TDataSet DS = serv.GetParcelas();
					List<BeanContas_Receber> l = new ArrayList<BeanContas_Receber>();
					while (DS.next()) {
						int rec_id = DS.getValue("REC_ID").GetAsInt32();
						int rec_cli_id = DS.getValue("REC_CLI_ID")
								.GetAsInt32();
						String rec_tipo = DS.getValue("REC_TIPO")
								.GetAsString();
						String rec_dt_vencimento = DS.getValue(
								"REC_DT_VENCIMENTO").GetAsString();
						int rec_parcela = DS.getValue("REC_PARCELA")
								.GetAsInt32();
						float rec_valor = (float) DS.getValue("REC_VALOR")
								.GetAsDouble();
						String rec_estado_cob = DS.getValue("REC_ESTADO_COB")
								.GetAsString();

						l.add(new BeanContas_Receber(rec_id, rec_cli_id,
								rec_tipo, rec_dt_vencimento, rec_parcela,
								rec_valor, 1, rec_estado_cob));
					}
					gerencia.MultipleInsertContasReceber(l);

					FinalizaDialogo(false, "", ButtonReceive, false);
				} catch (DBXException e) {
					FinalizaDialogo(true, "Ocorreu o Erro:" + e.toString(),
							ButtonReceive, true);
				}

			}
		};
		t.start();
	}

	// Doubles single quotes so the value can be embedded in a SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Unlike the other two receivers, this one inserts row by row with escaped string literals and
	 * catches every Exception, not only DBXException.
	 */
	public void Get_Empresa(Button btn) {
		this.dialog = ProgressDialog.show(this.myContext, "Aguarde",
				"Pesquisando Registros");
		this.ButtonReceive = btn;
		Thread t = new Thread() {
			@Override
			public void run() {
				DSRESTConnection conn = getConnection(getIP(),
						Integer.parseInt(getPorta()));
				DSProxy.TServerMethods1 serv = new DSProxy.TServerMethods1(conn);
				try {
					GerenciaConexao gerencia = new GerenciaConexao(myContext,
							"siscob", 1);

					gerencia.SQLPadrao("DELETE FROM EMPRESA");
					TDataSet DS = serv.GetEmpresa();
					while (DS.next()) {
						String nome_empresa = DS
								.getValue("EMP_NOME_FANTASIA").GetAsString();
						String cnpj = DS.getValue("EMP_CNPJ").GetAsString();
						String telefone = DS.getValue("EMP_TELEFONE")
								.GetAsString();
						String mun = DS.getValue("EMP_MUN").GetAsString();
						String mens_boleto = DS.getValue("MENS").GetAsString();
						gerencia.SQLPadrao("INSERT INTO EMPRESA (EMP_NOME_FANTASIA, EMP_CNPJ, EMP_TELEFONE, EMP_MUN, MENS_BOLETO ) "
								+ " VALUES ('"
								+ escapeSql(nome_empresa)
								+ "','"
								+ escapeSql(cnpj)
								+ "','"
								+ escapeSql(telefone) + "','" + escapeSql(mun) + "','"
								+ escapeSql(mens_boleto) + "')");
					}

					FinalizaDialogo(false, "", ButtonReceive, false);
				} catch (Exception e) {
					FinalizaDialogo(true, "Ocorreu o Erro:" + e.toString(),
							ButtonReceive, true);
				}

			}
		};
		t.start();
	}

	/**
	 * Builds one text payload from both local tables and sends it as a stream through
	 * InsereDadosSiscob. BAIXAS rows become "N|dia|hora|valor|id_titular|referencia|" and
	 * BAIXAS_AVULSAS rows become "A|dia|hora|valor|id_titular|qnt_baixada|", each ending in a
	 * carriage return (char 13); for example, "N|01|10:00|25.5|123|0315|\r". A local table is not
	 * cleared after it is sent.
	 */
	public void inserir(Button btn) {
		this.dialog = ProgressDialog.show(this.myContext, "Aguarde",
				"Alterando Registros");
		this.ButtonReceive = btn;
		Thread t = new Thread() {
			@Override
			public void run() {
				DSRESTConnection conn = getConnection(getIP(),
						Integer.parseInt(getPorta()));
				DSProxy.TServerMethods1 serv = new DSProxy.TServerMethods1(conn);
				GerenciaConexao gerencia = new GerenciaConexao(myContext,
						"siscob", 1);
				Cursor cursor;
				String texto = "";
				try {
					cursor = gerencia.getSelect("SELECT * FROM BAIXAS");
					String dia, hora, id_titular, referencia;
					Float valor_pago;
					while (cursor.moveToNext()) {
						// Each text column goes through RetornarVazio and then removeAccents, so
						// nulls become "" and the payload is plain ASCII before getBytes.
						dia = removeAccents(RetornarVazio(cursor
								.getString(cursor
										.getColumnIndex("DIA"))));
						hora = removeAccents(RetornarVazio(cursor
								.getString(cursor
										.getColumnIndex("HORA"))));
						// The Float is appended through its toString, so 25.5 is sent as "25.5".
						valor_pago = cursor.getFloat(cursor
								.getColumnIndex("VALOR_PAGO"));
						id_titular = removeAccents(RetornarVazio(cursor
								.getString(cursor
										.getColumnIndex("ID_TITULAR"))));
						referencia = removeAccents(RetornarVazio(cursor
								.getString(cursor
										.getColumnIndex("REFERENCIA"))));
						texto += "N|" + dia + "|" + hora + "|" + valor_pago
								+ "|" + id_titular + "|" + referencia + "|"
								+ (char) 13;
					}
					cursor.close();
					cursor = gerencia
							.getSelect("SELECT * FROM BAIXAS_AVULSAS");
					String qnt_baixada;
					while (cursor.moveToNext()) {
						dia = removeAccents(RetornarVazio(cursor
								.getString(cursor
										.getColumnIndex("DIA"))));
						hora = removeAccents(RetornarVazio(cursor
								.getString(cursor
										.getColumnIndex("HORA"))));
						valor_pago = cursor
								.getFloat(cursor
										.getColumnIndex("VALOR_PAGO"));
						id_titular = removeAccents(RetornarVazio(cursor
								.getString(cursor
										.getColumnIndex("ID_TITULAR"))));
						qnt_baixada = removeAccents(RetornarVazio(cursor
								.getString(cursor
										.getColumnIndex("QNT_BAIXADA"))));
						texto += "A|" + dia + "|" + hora + "|" + valor_pago
								+ "|" + id_titular + "|" + qnt_baixada + "|"
								+ (char) 13;

					}
					cursor.close();
					// getBytes uses the platform default charset; because removeAccents left only
					// ASCII, the bytes are the same under ASCII-compatible charsets such as UTF-8.
					TStream stream = new TStream(texto.getBytes());
					serv.InsereDadosSiscob(stream, "");

					FinalizaDialogo(false, "Gerado Com Sucesso", ButtonReceive,
							false);
				} catch (DBXException e) {
					FinalizaDialogo(true, "Ocorreu o Erro: " + e.toString(),
							ButtonReceive, true);
				}
			}
		};
		t.start();
	}

	/**
	 * Removes every double and single quote from the text.
	 */
	public String removeAspar(String texto) {
		return texto.replaceAll("[\"\']", "");
	}

	/**
	 * NFD splits each accented letter into its base letter plus a combining mark, and the regex
	 * then drops every non-ASCII character; for example, "São" becomes "Sao". Characters with no
	 * ASCII base, such as symbols outside ASCII, are removed entirely.
	 */
	public static String removeAccents(String str) {
		return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll(
				"[^\\p{ASCII}]", "");
	}

	/**
	 * Treats both a real null and the literal text "null" as empty.
	 */
	public String RetornarVazio(String texto) {
		return (texto == null || texto.equals("null")) ? "" : texto;
	}
	
	/**
	 * Returns the second segment of a " - " split; for example, "SP - Campinas" gives "Campinas".
	 * A non-empty value without " - " throws ArrayIndexOutOfBoundsException.
	 */
	public String ParseMunicipio(String municipio) {
		return !municipio.toString().equals("") ? municipio.split(" - ")[1] : "";
	}
	
	public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
	    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	    // The quality argument is ignored for PNG, which is lossless, so 0 does not reduce the
	    // image.
	    bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);

	    return outputStream.toByteArray();
	}
	

}
