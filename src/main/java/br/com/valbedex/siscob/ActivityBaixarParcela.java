package br.com.valbedex.siscob;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.valbedex.siscob.bean.BeanBaixas;
import br.com.valbedex.siscob.bean.BeanParcelasBaixadas;
import br.com.valbedex.siscob.bean.BeanSetarBaixa;
import br.com.valbedex.siscob.db.GerenciaConexao;
import br.com.valbedex.siscob.listviewbaixaparcela.BaixaParcelaArrayAdapter;
import br.com.valbedex.siscob.listviewbaixaparcela.BaixaParcelaBean;
import br.com.valbedex.siscob.printer.MyPrinterClassSherlock;
import br.com.valbedex.util.UtilFormaPagamento;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import welteza.Mask;
import welteza.MyAlertDialog;
import welteza.MyPreferenceShared;
import welteza.UtilsDate;
import welteza.UtilsName;

/**
 * Baixa das parcelas em aberto de um cliente (CONTAS_RECEBER), escolhidas em sequencia a partir da
 * mais antiga, e baixa avulsa de N meses (baixa_avulsa_clientes, tratada em MyPrinterClassSherlock).
 */
public class ActivityBaixarParcela extends MyPrinterClassSherlock {

	/**
	 * Forma de pagamento desta baixa (posicao em R.array.formas_pagamento); 0 = Dinheiro.
	 */
	public static int FormaPamento = 0;

	private String idCliente;
	private String nomeCliente;
	private String numContrato;
	private ListView listView;
	private BaixaParcelaArrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baixar_parcela);

		Bundle params = getIntent().getExtras();
		nomeCliente = params.getString("NomeCliente");
		numContrato = params.getString("NumContrato");
		idCliente = params.getString("idCliente");
		FormaPamento = 0;

		((TextView) findViewById(R.id.textViewNomeCliente)).setText(nomeCliente);
		((TextView) findViewById(R.id.textViewContratoCliente)).setText("Contrato: " + numContrato);
		listView = (ListView) findViewById(R.id.listViewParcelas);
		listView.setOnItemClickListener(this);
		PopularParcelas();

		setMyContext(this);
		setCli_Id(idCliente);
		UsarGPS();
		CheckConexao();
	}

	// parcelas ainda nao pagas aqui (REC_PAGO) nem no escritorio (PAGO_ESCRITORIO)
	private void PopularParcelas() {
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		Cursor cursor = gerencia.getSelect("SELECT REC_ID, REC_PARCELA, REC_DT_VENCIMENTO, REC_VALOR FROM CONTAS_RECEBER"
				+ " WHERE REC_CLI_ID = ? AND REC_PAGO IS NULL AND PAGO_ESCRITORIO = 0 ORDER BY REC_DT_VENCIMENTO",
				new String[] { idCliente });
		List<BaixaParcelaBean> list = new ArrayList<BaixaParcelaBean>();
		while (cursor.moveToNext()) {
			list.add(new BaixaParcelaBean(cursor.getString(1), false, cursor.getString(2), cursor.getFloat(3),
					cursor.getLong(0)));
		}
		cursor.close();
		gerencia.fechar();

		adapter = new BaixaParcelaArrayAdapter(this, list);
		listView.setAdapter(adapter);
	}

	// a escolha e em sequencia: marca a proxima, ou desmarca esta e as seguintes
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		BaixaParcelaBean parcela = adapter.getItem(position);
		if (!parcela.isChecked()) {
			parcela.toggleChecked();
			adapter.sunContador();
		} else {
			for (int i = position; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).isChecked()) {
					adapter.getItem(i).toggleChecked();
					adapter.DecContador();
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_baixar_parcela, menu);
		SharedPreferences pref = new MyPreferenceShared(this).getPreferenceShared();
		menu.findItem(R.id.formaPagamento).setVisible(pref.getBoolean("CheckBoxMultiPagamento", false));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.baixarParcelas:
			BaixarParcelas();
			break;
		case R.id.baixaAvulsa:
			Intent intent = new Intent(this, baixa_avulsa_clientes.class);
			intent.putExtra("Forma_Pagamento", FormaPamento);
			startActivityForResult(intent, 2);
			break;
		case R.id.formaPagamento:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Forma de Pagamento");
			builder.setSingleChoiceItems(R.array.formas_pagamento, FormaPamento,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							FormaPamento = which;
							dialog.dismiss();
						}
					});
			builder.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void BaixarParcelas() {
		List<BeanBaixas> baixas = new ArrayList<BeanBaixas>();
		List<BeanSetarBaixa> pagas = new ArrayList<BeanSetarBaixa>();
		List<BeanParcelasBaixadas> recibo = new ArrayList<BeanParcelasBaixadas>();
		String ultimaPaga = null;
		float soma = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			BaixaParcelaBean parcela = adapter.getItem(i);
			if (parcela.isChecked()) {
				baixas.add(new BeanBaixas(UtilsDate.getDate(), UtilsDate.getHours(), parcela.getValorParcela(),
						idCliente, parcela.getReferenciaParcela(), FormaPamento));
				pagas.add(new BeanSetarBaixa(Long.toString(parcela.getRecParcela())));
				recibo.add(new BeanParcelasBaixadas(parcela.getReferenciaParcela(), parcela.getValorParcela(),
						parcela.getRecParcela()));
				ultimaPaga = parcela.getReferenciaParcela();
				soma += parcela.getValorParcela();
			}
		}
		if (baixas.isEmpty()) {
			Toast.makeText(this, "Marque as parcelas a baixar !", Toast.LENGTH_LONG).show();
			return;
		}

		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		gerencia.MultipleInserBaixas(baixas);
		gerencia.MultipleSetPagoBaixas(pagas);
		gerencia.SQLPadrao("UPDATE CLIENTES SET CLI_PAGO = '1', ULT_TAXA_PAGA = ? WHERE CLI_ID = ?",
				new Object[] { ultimaPaga, idCliente });
		gerencia.fechar();

		ImprimirParcelas(recibo, soma);
		PopularParcelas();
		invalidateOptionsMenu();
	}

	// recibo no estilo das baixas avulsas; a primeira via fica em IMPRESSO_BAIXAS
	private void ImprimirParcelas(List<BeanParcelasBaixadas> parcelas, float soma) {
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		SharedPreferences pref = new MyPreferenceShared(this).getPreferenceShared();
		DecimalFormat formatter = new DecimalFormat("#.00");
		final StringBuffer sb = new StringBuffer();
		final StringBuffer sb2 = new StringBuffer();
		String mun = "";
		String mensg = "";

		Cursor cursor = gerencia.getSelect("SELECT * FROM EMPRESA");
		while (cursor.moveToNext()) {
			sb.append("" + cursor.getString(cursor.getColumnIndex("EMP_NOME_FANTASIA")) + "\n");
			sb.append("" + Mask.format("##.###.###/####-##", cursor.getString(cursor.getColumnIndex("EMP_CNPJ"))) + "\n");
			sb.append("" + cursor.getString(cursor.getColumnIndex("EMP_TELEFONE")) + "\n");
			mun = cursor.getString(cursor.getColumnIndex("EMP_MUN"));
			mensg = cursor.getString(cursor.getColumnIndex("MENS_BOLETO"));
		}
		cursor.close();

		StringBuffer linhas = new StringBuffer();
		for (BeanParcelasBaixadas parcela : parcelas) {
			linhas.append(" Mes: " + parcela.getParcela() + "  R$ " + parcela.getValor() + "\n");
		}
		StringBuffer total = new StringBuffer();
		total.append("Qtd. Parcela(s).:" + parcelas.size() + "\n");
		UtilFormaPagamento.adicionarFormaPagamento(this, FormaPamento, total);
		total.append("Total Pago......:" + formatter.format(soma) + "\n");

		sb.append("RECIBO DE PARCELA\n");
		sb.append("================================\n");
		sb.append("Contrato: " + numContrato + "\n");
		sb.append("Nome....: " + UtilsName.abreviaNome(nomeCliente) + "\n");
		sb.append("--------------------------------\n");
		sb.append("PARCELA(S) PAGA(S)\n");
		sb.append("--------------------------------\n");
		sb.append(linhas);
		sb.append("--------------------------------\n");
		sb.append(total);
		sb.append("================================\n\n\n");
		sb.append("--------------------------------\n");
		sb.append("" + pref.getString("NomeCobrador", "") + "\n\n");
		sb.append("Celular Cob: " + pref.getString("TelefoneCobrador", "") + "\n\n");
		sb.append("" + mun + "\n");
		sb.append("Data Emissao: " + UtilsDate.getDate() + "\n");
		sb.append("Hora........: " + UtilsDate.getHours() + "\n\n");
		sb.append(mensg + "\n\n");

		sb2.append("RECIBO DE PARCELA\n");
		sb2.append("Contrato: " + numContrato + "\n");
		sb2.append(linhas);
		sb2.append("--------------------------------\n");
		sb2.append(total);
		sb2.append("\n");
		sb2.append("Data Emissao: " + UtilsDate.getDate() + "\n");
		sb2.append("Hora........: " + UtilsDate.getHours() + "\n\n\n");

		gerencia.SQLPadrao("INSERT INTO IMPRESSO_BAIXAS(CLI_ID, TEXTO_IMPRESSO) VALUES (?, ?)",
				new Object[] { idCliente, sb.toString() });
		gerencia.fechar();

		if (LogoExist()) {
			printImage();
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				printUniversal(sb);
				MyAlertDialog dialog = new MyAlertDialog(ActivityBaixarParcela.this, getString(R.string.app_name),
						"Destaque a via do Cliente para Imprimir a Segunda Via.");
				dialog.getBuilder().setCancelable(false);
				dialog.getBuilder().setPositiveButton("Imprimir", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						printUniversal(sb2);
					}
				});
				dialog.Show();
			}
		}, 1500);
	}
}
