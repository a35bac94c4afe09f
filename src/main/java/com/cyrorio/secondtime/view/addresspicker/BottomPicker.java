/*
 * Base for pickers shown at the bottom of the screen. The constructor builds a title-less dialog:
 * a white column holding a grey bar with three texts, above a horizontal row for wheels. It then
 * pins the window to the bottom at full width. Subclasses add wheels with addWheel, fill them with
 * setValues and act on confirm in onConfirm.
 */
package com.cyrorio.secondtime.view.addresspicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Dialog at the bottom of the screen: a bar with cancel, title and confirm above a row of
 * wheels. Confirm calls onConfirm and closes the dialog.
 */
abstract class BottomPicker extends Dialog {

	/**
	 * addWheel appends here, and each wheel gets an equal share of the width.
	 */
	protected final LinearLayout wheels;

	BottomPicker(Context context, String title) {
		super(context);
		// Must come before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xFFF2F2F2);
		TextView cancel = barText(context, "取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView titleView = barText(context, title == null ? "" : title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(0xFF333333);
		TextView confirm = barText(context, "确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes whatever onConfirm then does.
				dismiss();
				onConfirm();
			}
		});
		bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
		// Width 0 with weight 1 gives the title all the space between the two buttons.
		bar.addView(titleView, new LinearLayout.LayoutParams(0, dp(44), 1));
		bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
		root.addView(bar);

		wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		wheels.setGravity(Gravity.CENTER);
		root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		Window window = getWindow();
		// Removes the default dialog frame behind the white column.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Stretches the window across the full screen width.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	protected abstract void onConfirm();

	protected NumberPicker addWheel() {
		NumberPicker picker = new NumberPicker(getContext());
		// Keeps focus off the wheel's text field, so no keyboard opens and values can only be
		// scrolled.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// Scrolling stops at the first and last entries rather than wrapping.
		picker.setWrapSelectorWheel(false);
		wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/**
	 * Gives the wheel the texts as its values and selects index, kept inside the range.
	 */
	protected static void setValues(NumberPicker picker, String[] values, int index) {
		// A wheel needs at least one value, so an empty list shows one blank entry.
		if (values.length == 0) {
			values = new String[] { "" };
		}
		// NumberPicker needs the text array to cover min to max. Clearing it first lets the range
		// shrink or grow, say from 30 entries to 5, before the new array is set.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		// Clamps the index: 7 with three values gives 2, and -1 gives 0.
		picker.setValue(Math.max(0, Math.min(index, values.length - 1)));
	}

	protected int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getContext().getResources().getDisplayMetrics());
	}

	/**
	 * Orange, padded text used for all three parts of the bar.
	 */
	private TextView barText(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setTextColor(0xFFFF6600);
		view.setGravity(Gravity.CENTER);
		view.setPadding(dp(16), 0, dp(16), 0);
		return view;
	}
}
