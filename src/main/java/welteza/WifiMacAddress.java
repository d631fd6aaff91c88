package welteza;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
* <p>
* <b>Esta Classe serve para obter o Mac Address e o estado do Wi-Fi.</b>
* </p>
* */

public class WifiMacAddress {
	
	/** 
	 * Retorna o Mac Address do Wi-Fi no formato aa:bb:cc:dd:ee:ff.
	 * */
	public static String getMacAdress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getMacAddress();
	}
	
	/** 
	 * Retorna true se o Wi-Fi está ligado.
	 * */
	public static boolean wifiState(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}
	
}
