/*
 * Lets the user pick a municipality and then a neighbourhood from values stored in CLIENTES, and
 * returns the pair to the calling activity. One ListView is reused for both lists: onCreate and
 * listaMunicipios fill it with distinct REF_MUN_COB values, and listaBairros fills it with the
 * REF_BAI_COB values of one municipality. FocusEdit records which field a tapped row goes into.
 * Clicks and focus on the two fields switch the list, and the neighbourhood field is refused until
 * a municipality is filled. The search view filters whichever list the static adapter holds at
 * that moment.
 */
package br.com.valbedex.siscob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import br.com.valbedex.siscob.db.GerenciaConexao;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

public class ActivityPesquisaBairros extends SherlockActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener{

	// 1 = municipality field is being filled, 2 = neighbourhood field
	private int FocusEdit = 1;
	/**
	 * Static so the nested MenuListener can reach it. It is replaced on every reload, so the
	 * search always filters the list currently on screen.
	 */
	public static ArrayAdapter<String> adapter;
	private EditText editMunicipio, editBairro;
	private ListView listViewPesquisa;
	private String municipio, bairro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pesquisa_avancada);
		
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#006EA8'>" + getString(R.string.app_name) + "</font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		listViewPesquisa = (ListView) findViewById(R.id.listViewPesquisaAvancada);
		editMunicipio = (EditText) findViewById(R.id.editTextMunicipio);
		editBairro = (EditText) findViewById(R.id.editTextBairro);
		
		// Same query as listaMunicipios, but it does not clear editBairro.
		List<String> items = new ArrayList<String>();
		
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		Cursor cursor = gerencia.getSelect("SELECT distinct REF_MUN_COB FROM CLIENTES ORDER BY REF_MUN_COB");

		while (cursor.moveToNext()){
			
			items.add(cursor.getString(0));
		}
		
		cursor.close();
		gerencia.fechar();

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
		
		listViewPesquisa.setAdapter(adapter);
		listViewPesquisa.setOnItemClickListener(this);
		
		editMunicipio.setOnClickListener(this);
		editMunicipio.setOnFocusChangeListener(this);
		
		editBairro.setOnClickListener(this);
		editBairro.setOnFocusChangeListener(this);
	}

	/**
	 * onClick repeats this logic because a tap on a field that already has focus fires no focus
	 * change, yet still has to reload the list.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		if (hasFocus && v.getId() == R.id.editTextMunicipio){
			
			FocusEdit = 1;
			listaMunicipios();
		}
		
		if (hasFocus && v.getId() == R.id.editTextBairro){
			
			FocusEdit = 2;
			
			// Sending focus back to the municipality field triggers its branch here, which reloads
			// the municipality list.
			if (editMunicipio.getText().toString().equals("")){
				
    			Toast.makeText(this, "Selecione o Munic\u00edpio primeiro." , Toast.LENGTH_LONG).show();
				editMunicipio.requestFocus();
			}
			else{
				
				listaBairros(editMunicipio.getText().toString());
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.editTextMunicipio){
			
			FocusEdit = 1;
			listaMunicipios();
		}
		
		if (v.getId() == R.id.editTextBairro){
			
			FocusEdit = 2;

			if (editMunicipio.getText().toString().equals("")){
				
    			Toast.makeText(this, "Selecione o Munic\u00edpio primeiro." , Toast.LENGTH_LONG).show();
				editMunicipio.requestFocus();
			}
			else{
				
				listaBairros(editMunicipio.getText().toString());
			}
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		
		// The position refers to the adapter's current rows, so with a search filter active it
		// picks the filtered item.
		String selectedFromList = listViewPesquisa.getItemAtPosition(position).toString();
		
		if (FocusEdit == 1){
			
			editMunicipio.setText(selectedFromList);
			// Choosing a municipality moves straight on to that municipality's neighbourhoods.
			listaBairros(selectedFromList);
		}
		else if(FocusEdit == 2){
			
			editBairro.setText(selectedFromList);
		}
	}

	public void listaMunicipios(){
		
		// Cleared because a neighbourhood chosen earlier may belong to another municipality.
		editBairro.setText("");
		List<String> items = new ArrayList<String>();
		
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		Cursor cursor = gerencia.getSelect("SELECT distinct REF_MUN_COB FROM CLIENTES ORDER BY REF_MUN_COB");

		while (cursor.moveToNext()){
			
			items.add(cursor.getString(0));
		}
		
		cursor.close();
		gerencia.fechar();

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
		
		listViewPesquisa.setAdapter(adapter);
	}

	public void listaBairros(String texto){
		
		FocusEdit = 2;
		// If editBairro did not have focus, this fires onFocusChange, which loads the same list
		// once more.
		editBairro.requestFocus();
		List<String> items = new ArrayList<String>();
		
		GerenciaConexao gerencia = new GerenciaConexao(this, "siscob", 1);
		// quotes are doubled so names like "D'Alho" stay a literal
		Cursor cursor = gerencia.getSelect("SELECT distinct REF_BAI_COB FROM CLIENTES where REF_MUN_COB = '"+ String.valueOf(texto).replace("'", "''") + "' ORDER BY REF_BAI_COB");

		while (cursor.moveToNext()){
			
			items.add(cursor.getString(0));
		}
		
		cursor.close();
		gerencia.fechar();

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
		
		listViewPesquisa.setAdapter(adapter);
	}
	
	/**
	 * Both fields must be non-empty. The result joins them with ';', so municipality X and
	 * neighbourhood Y return "X;Y", and the caller splits on that character.
	 */
	public void OnClickValidarPesquisa(View v){

		municipio = editMunicipio.getText().toString();
		bairro = editBairro.getText().toString();
		
		if (!editMunicipio.getText().toString().equals("") && !editBairro.getText().toString().equals("")){
			
			Intent returnIntent = new Intent();
			returnIntent.putExtra("result", municipio + ";" + bairro);
			setResult(Activity.RESULT_OK, returnIntent);
			finish();
		}
		else{
			
			Toast.makeText(this, "Preencha os campos para realizar a busca" , Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The back key always reports RESULT_CANCELED with an empty intent.
		Intent returnIntent = new Intent();
		setResult(Activity.RESULT_CANCELED, returnIntent);
		finish();
		super.onBackPressed();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_pesquisa_avancada, menu);
		MenuItem item = menu.findItem(R.id.searchPesquisaAvancada);
		// The search view is built in code and attached as the item's action view, so its text
		// changes reach MenuListener.
		final SearchView sv = new SearchView(this);
		sv.setOnQueryTextListener(new MenuListener(this));
		item.setActionView(sv);
		
		sv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				Toast.makeText(getApplicationContext(), "SAIU" , Toast.LENGTH_LONG).show();
			}
		});
		 
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {
		// The home button finishes without calling setResult, so the caller gets Android's default
		// RESULT_CANCELED.
		switch(item.getItemId())
        {
			case android.R.id.home:
				finish();
				return true;	
        }
		
		return super.onMenuItemSelected(featureId, item);
	}
	
	// filters the shown list as the search text changes
	static class MenuListener implements SearchView.OnQueryTextListener  {
	     
		private Context context;
	     
		public MenuListener(Context context){
			this.context = context;
	    }
	    
		@Override
		public boolean onQueryTextChange(String newText) {
			
			// ArrayAdapter's filter runs in the background and keeps items whose text, or any
			// space-separated word of it, starts with the typed text, ignoring case.
			adapter.getFilter().filter(newText);
	        return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			
			// Submitting adds nothing to the live filtering; returning false leaves the
			// SearchView's default handling in place.
			return false;
		}
	}
}
