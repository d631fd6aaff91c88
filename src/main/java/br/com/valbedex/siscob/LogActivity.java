package br.com.valbedex.siscob;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.valbedex.siscob.db.GerenciaConexao;
import br.com.valbedex.util.UtilCheckSaldo;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Log of the payments recorded on this device, normal (BAIXAS) and loose (BAIXAS_AVULSAS):
 * day, time, client and value.
 */
public class LogActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#006EA8'>" + getString(R.string.app_name) + "</font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		List<String> log = new ArrayList<String>();
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		Cursor c = gerencia.getSelect("SELECT 'Normal', B.DIA, B.HORA, C.CLI_NOME, B.VALOR_PAGO FROM BAIXAS B LEFT JOIN CLIENTES C ON C.CLI_ID = B.ID_TITULAR"
				+ " UNION ALL SELECT 'Avulsa', A.DIA, A.HORA, C.CLI_NOME, A.VALOR_PAGO" + (UtilCheckSaldo.Checksaldo(this) ? "" : " * A.QNT_BAIXADA") + " FROM BAIXAS_AVULSAS A LEFT JOIN CLIENTES C ON C.CLI_ID = A.ID_TITULAR");
		while (c.moveToNext()) {
			log.add(c.getString(1) + " " + c.getString(2) + " - " + c.getString(0) + "\n" + c.getString(3)
					+ "\nValor: " + String.format("%.2f", c.getFloat(4)));
		}
		c.close();
		gerencia.fechar();

		ListView listView = (ListView) findViewById(R.id.listViewLog);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, log));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
