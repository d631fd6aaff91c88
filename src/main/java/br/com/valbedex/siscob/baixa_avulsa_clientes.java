/*
 * Collects a typed value and returns it to the calling activity as the "result" extra, together
 * with the payment method the caller passed in. Confirming returns RESULT_OK, and the back key
 * returns RESULT_CANCELED with no extras.
 */
package br.com.valbedex.siscob;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockActivity;

public class baixa_avulsa_clientes extends SherlockActivity {

	private EditText editSearh;
	private int forma_pagamento = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
						
		setContentView(R.layout.baixa_avulsa_clientes);
		
				
		editSearh = (EditText) findViewById(R.id.editTextSearhDatePagamento);
		editSearh.requestFocus();
		
		
				
		super.onCreate(savedInstanceState);
		
		
		Bundle paramentros = getIntent().getExtras();
        if(paramentros!=null){	        	
        	// With extras present but no "Forma_Pagamento" key, the value becomes -1 and is later
        	// left out of the reply. With no extras at all it stays at the field default 0, which
        	// is still sent.
        	forma_pagamento = paramentros.getInt("Forma_Pagamento", -1);	        	
        }
			
		
	}

	public void OnClickOK(View v) {

		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", editSearh.getText().toString());
		
		// For example, a caller passing Forma_Pagamento 2 gets forma_pagamento 2 back, while -1
		// suppresses the extra.
		if(forma_pagamento != -1)
			returnIntent.putExtra("forma_pagamento", forma_pagamento);
		
		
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

	
	
	

}
