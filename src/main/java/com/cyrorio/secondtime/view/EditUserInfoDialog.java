/*
 * Dialog for editing a nickname and an age, prefilled from the constructor arguments. Confirm
 * hands the trimmed field values to the listener, and cancel notifies it. Both buttons close the
 * soft keyboard first. Neither button dismisses the dialog in this class, so closing it is left to
 * the listener or the user.
 */
package com.cyrorio.secondtime.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.util.SoftKey;

public class EditUserInfoDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	private EditText etUserNick;
	private EditText etUserAge;
	private Button btnCancle;
	private Button btnConfirm;
	private String nickName;
	private String age;
	private UpdateUserInfoListener listener;

	public EditUserInfoDialog(Context context,
			String nickName,
			String age,
			UpdateUserInfoListener listener) {
		super(context, R.style.basedialog);
		this.context = context;
		this.nickName = nickName;
		this.age = age;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(context).inflate(
				R.layout.view_edituserinfo_dialog, null);
		etUserNick = (EditText) view.findViewById(R.id.etUserNick);
		etUserAge = (EditText) view.findViewById(R.id.etUserAge);
		btnCancle = (Button) view.findViewById(R.id.btnCancle);
		btnCancle.setOnClickListener(this);
		btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);

		etUserNick.setText(nickName);
		// An age of "0" leaves the age field empty instead of showing 0.
		if(!"0".equals(age)) {
			etUserAge.setText(age);
		}
		this.setContentView(view);
		this.setCancelable(true);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	public interface UpdateUserInfoListener {
		public void updateUserInfoConfirm(String nickName, String age);

		public void updateUserInfoCancle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancle:
			// The keyboard is closed through the nickname field before the listener runs.
			SoftKey.closeSoft(etUserNick, context);
			listener.updateUserInfoCancle();
			break;
		case R.id.btnConfirm:
			// Values are only trimmed, not validated, so blank fields reach the listener as empty
			// strings.
			String nickNameTemp = etUserNick.getText().toString().trim();
			String ageTemp = etUserAge.getText().toString().trim();
			SoftKey.closeSoft(etUserNick, context);
			listener.updateUserInfoConfirm(nickNameTemp, ageTemp);
			break;
		default:
			break;
		}
	}
}
