package welteza;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
* <p>
* <b>Esta Classe serve para acessar as preferências do sistema.</b>
* </p>
* <p>
* São as preferências padrão, as mesmas que o R.xml.preference usa.
* </p>
* <strong>1 - </strong>Chamar a Classe:
* <pre><strong></strong>
* SharedPreferences pref = new MyPreferenceShared(this).getPreferenceShared();
* </pre>
* */

public class MyPreferenceShared {
	
	private Context context;
	
	public MyPreferenceShared(Context context) {
		this.context = context;
	}
	
	/** 
	 * Retorna as SharedPreferences padrão do aplicativo.
	 * */
	public SharedPreferences getPreferenceShared() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
}
