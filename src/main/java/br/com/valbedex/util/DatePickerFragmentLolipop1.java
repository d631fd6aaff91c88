package br.com.valbedex.util;

import java.util.Calendar;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

/**
 * Date picker on today that calls the host activity back only when the user presses OK.
 */
public class DatePickerFragmentLolipop1 extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar c = Calendar.getInstance();
		final DatePickerDialog dialog = new DatePickerDialog(getActivity(), null,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				DatePicker picker = dialog.getDatePicker();
				((DatePickerDialog.OnDateSetListener) getActivity()).onDateSet(picker,
						picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
			}
		});
		return dialog;
	}
}
