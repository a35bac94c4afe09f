/*
 * afterTextChanged trims anything past maxNum characters and moves the cursor to the end. The
 * delete makes Android call afterTextChanged again, and that nested call reports the count left.
 */
package com.cyrorio.secondtime.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text within maxNum characters and reports how many are left after each change.
 */
public class EditNumChange implements TextWatcher {
	private EditText editText;
	private EditChatNumCallBack callBack;
	private int maxNum;

	public EditNumChange(EditText editText, EditChatNumCallBack callBack, int maxNum) {
		this.editText = editText;
		this.callBack = callBack;
		this.maxNum = maxNum;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxNum) {
			// Example: maxNum 10 and a paste to 13 delete 3, and the nested call then reports 0.
			s.delete(maxNum, s.length());
			editText.setSelection(s.length());
			return;
		}
		if (callBack != null) {
			// Passes the field's id so one callback can serve several fields.
			callBack.chatNum(maxNum - s.length(), editText.getId());
		}
	}

	public interface EditChatNumCallBack {
		void chatNum(int Num, int id);
	}
}
