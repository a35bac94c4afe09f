package com.cyrorio.secondtime.timeview;

import java.util.Date;

/**
 * Time choice dialog; its listener receives the chosen time and the text shown for it.
 */
public class TimePickerDialog {

	public interface OnSelectListener {
		void onSelect(Date values, String displayName);
	}
}
