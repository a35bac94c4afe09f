/*
 * A TimePickerDialog set up like MyDateDialog: the theme argument is replaced by Holo Light
 * dialog, cancelling is turned off and the background is transparent.
 */
package com.cyrorio.secondtime.view;

import android.app.TimePickerDialog;
import android.content.Context;

public class MyTimeDialog extends TimePickerDialog {

	public MyTimeDialog(Context context, int theme, OnTimeSetListener callBack, int hourOfDay, int minute,
			boolean is24HourView) {
			super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, hourOfDay, minute, is24HourView);
			setCancelable(false);
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

}
