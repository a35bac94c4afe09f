/*
 * A DatePickerDialog that always uses the Holo Light dialog theme, cannot be cancelled, and draws
 * on a transparent window background.
 */
package com.cyrorio.secondtime.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 缺省样式的日期选择对话框
 * 
 */
public class MyDateDialog extends DatePickerDialog {

	/**
	 * 通过设置Holo Light对话框样式来重写日期选择界面，传入的theme不使用
	 */
	public MyDateDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, monthOfYear, dayOfMonth);
		//不可取消
		setCancelable(false);
		//窗口背景透明
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
}
