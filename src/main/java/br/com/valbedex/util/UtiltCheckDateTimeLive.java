package br.com.valbedex.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Tells whether the device takes its date and time from the network.
 */
public class UtiltCheckDateTimeLive {

	public static boolean Check(Context context) {
		return Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.AUTO_TIME, 0) == 1;
	}
}
