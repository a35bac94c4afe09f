/*
 * Static helpers that hide or show the soft keyboard for a given EditText.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKey {

	public static void closeSoft(EditText editText, Context context) {
		// Focus is cleared first, so the field does not keep the cursor after the keyboard is
		// hidden.
		editText.clearFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding works through the field's window token, so the view must be attached to a window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void openSoft(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The flag 0 asks for the keyboard without the implicit or forced show options.
		imm.showSoftInput(editText, 0);
	}
}
