package br.com.valbedex.util;

import java.util.Calendar;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Date picker on today whose listener is the host activity. clickButton becomes true when the
 * user confirms, so the host can tell a confirmed date from a dismissed dialog.
 */
public class DatePickerFragment extends DialogFragment {

	public static boolean clickButton = false;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		clickButton = false;
		final Calendar c = Calendar.getInstance();
		final DatePickerDialog dialog = new DatePickerDialog(getActivity(),
				(DatePickerDialog.OnDateSetListener) getActivity(), c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				clickButton = true;
				dialog.onClick(d, which);
			}
		});
		return dialog;
	}
}
