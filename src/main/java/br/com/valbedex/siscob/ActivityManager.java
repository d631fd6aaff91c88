package br.com.valbedex.siscob;

import android.app.Activity;
import android.os.Bundle;

/**
 * Finishes inside onCreate, so it never shows any content.
 */
public class ActivityManager extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
