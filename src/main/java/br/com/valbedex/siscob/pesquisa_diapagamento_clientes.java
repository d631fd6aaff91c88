/*
 * Shows a small dimmed popup window where the user enters a payment day. An input filter limits
 * the number to the range 1 to 31. Confirming returns the text to the caller as the "result" extra
 * with RESULT_OK, and the back key returns RESULT_CANCELED. The popup window and the edit field
 * are set up in showAsPopup, which onCreate calls before styling the action bar.
 */
package br.com.valbedex.siscob;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockActivity;

import welteza.InputFilterMinMax;

public class pesquisa_diapagamento_clientes extends SherlockActivity {

	private EditText editSearh;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
	
		super.onCreate(savedInstanceState);
		showAsPopup(this);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#006EA8'>"+ getString(R.string.app_name)+ "</font>"));
		getSupportActionBar().setIcon(android.R.color.transparent);

	}

	/**
	 * Depends on showAsPopup having assigned editSearh during onCreate. The text is returned
	 * unparsed, so an empty field yields an empty string.
	 */
	public void OnClickOK(View v) {

		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", editSearh.getText().toString());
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
	

	/**
	 * requestWindowFeature has to run before setContentView, so both the window setup and the
	 * layout inflation stay here in that order.
	 */
	private void showAsPopup(SherlockActivity activity) {

		activity.requestWindowFeature((long) Window.FEATURE_ACTION_BAR);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 1.0f;
		params.dimAmount = 0.5f;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		activity.getWindow().setAttributes(params);
		// The window is the screen width less 50 pixels and half its height, so a 1080x1920
		// display gives a popup of 1030x960, centred over the activity behind it, which is dimmed
		// to half.
		activity.getWindow().setLayout(dm.widthPixels - 50,
				dm.heightPixels - dm.heightPixels / 2);
		activity.getWindow().setGravity(Gravity.CENTER);
		activity.setContentView(R.layout.search_date_clientes);
		editSearh = (EditText) findViewById(R.id.editTextSearhDatePagamento);
		// The filter receives its bounds as strings, so days outside 1 to 31, such as 0 or 32, are
		// meant to be rejected as the user types.
		editSearh.setFilters(new InputFilter[] { new InputFilterMinMax("1","31")});
		editSearh.requestFocus();

	}

	
	
}
