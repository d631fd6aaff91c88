package br.com.valbedex.siscob;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.valbedex.siscob.db.GerenciaConexao;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Route picker. Lists each route of NOME_ROTAS once and returns the tapped route's id as the
 * "result" extra. With CLIENTES_NOVOS true it also offers the two lists ActivityRotas knows by id:
 * -1 (inactive clients) and -2 (clients in no route).
 */
public class ActivityListarRotas extends SherlockActivity implements AdapterView.OnItemClickListener {

	private ListView listViewRotas;
	// Route ids, in the same order as the names shown in the list.
	private List<String> ids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listar_rotas);

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#006EA8'>" + getString(R.string.app_name) + "</font>"));

		listViewRotas = (ListView) findViewById(R.id.listViewRotas);
		List<String> items = new ArrayList<String>();

		if (getIntent().getBooleanExtra("CLIENTES_NOVOS", false)) {
			ids.add("-1");
			items.add("CLIENTES INATIVOS");
			ids.add("-2");
			items.add("CLIENTES SEM ROTA");
		}

		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		// NOME_ROTAS holds one row per client of a route, hence the DISTINCT.
		Cursor cursor = gerencia.getSelect("SELECT DISTINCT RTC_ROT_ID, ROT_DESCRICAO FROM NOME_ROTAS ORDER BY ROT_DESCRICAO");

		while (cursor.moveToNext()) {
			ids.add(cursor.getString(0));
			items.add(cursor.getString(1));
		}

		cursor.close();
		gerencia.fechar();

		listViewRotas.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		listViewRotas.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", ids.get(position));
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		setResult(Activity.RESULT_CANCELED, returnIntent);
		finish();
		super.onBackPressed();
	}
}
