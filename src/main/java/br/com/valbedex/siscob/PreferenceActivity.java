/*
 * Shows the preferences screen from an XML resource under a white action bar with an up arrow. It
 * fills two entries at runtime: the device's Wi-Fi MAC address in upper case, and the system
 * version with its build string. Pressing the home arrow finishes the screen, and any other menu
 * item goes to the default handling.
 */
package br.com.valbedex.siscob;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import welteza.MyPreferenceShared;
import welteza.WifiMacAddress;

public class PreferenceActivity extends SherlockPreferenceActivity {	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#006EA8'>" + this.getString(R.string.app_name) + "</font>"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		MyPreferenceShared share = new MyPreferenceShared(getApplicationContext());
		share.getPreferenceShared();
		// The preference keyed "PreferenceMacAdress" uses the MAC address as its title, so the
		// screen shows the value itself rather than a label.
		getPreferenceManager().findPreference("PreferenceMacAdress").setTitle(WifiMacAddress.getMacAdress(this).toUpperCase());
		getPreferenceManager().findPreference("VersaoSistema").setTitle("Versão " + this.getString(R.string.versao_sistema));
		getPreferenceManager().findPreference("VersaoSistema").setSummary(this.getString(R.string.versao_compilacao) + ".version.protec.BR");		
		
	}	
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		 // Only the home item is handled here; it returns true after finish. If finish throws, a
		 // toast is shown and control falls through to the superclass handler.
		 switch (item.getItemId())
		    {
		        case android.R.id.home:
		        	try{
		        	finish();
		        	return true;
		        	 
		        	  	
		        	}catch(Exception ex){
		        		Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
		        	}
		        	 
		    }
		 return super.onMenuItemSelected(featureId, item);
	}

	
	
}
