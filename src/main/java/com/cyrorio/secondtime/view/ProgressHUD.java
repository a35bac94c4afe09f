/*
 * Builds the whole dialog in code. show creates it and lays out a rounded, translucent box with a
 * spinner above an optional message. It then sets the cancel behaviour, makes the window
 * see-through and centred, shows it, and returns it so the caller can dismiss it. The private
 * constructor leaves show as the only way to get one.
 */
package com.cyrorio.secondtime.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small dark box with a spinner and a message, shown over the screen while a request runs.
 */
public class ProgressHUD extends Dialog {

	private ProgressHUD(Context context) {
		super(context);
	}

	/**
	 * message may be null or empty, and then only the spinner shows. cancelListener runs when the
	 * back key cancels the dialog, which needs cancelable to be true.
	 */
	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		// Has to come before setContentView, since Android rejects window features requested after
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		int pad = dp(context, 16);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		box.setPadding(pad, pad, pad, pad);
		box.setMinimumWidth(dp(context, 100));
		GradientDrawable bg = new GradientDrawable();
		// Black at 0xCC alpha, about 80% opaque.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(dp(context, 8));
		box.setBackgroundDrawable(bg);

		ProgressBar spinner = new ProgressBar(context);
		spinner.setIndeterminate(indeterminate);
		box.addView(spinner, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setPadding(0, pad / 2, 0, 0);
		if (TextUtils.isEmpty(message)) {
			text.setVisibility(View.GONE);
		} else {
			text.setText(message);
		}
		box.addView(text);

		dialog.setContentView(box);
		dialog.setCancelable(cancelable);
		// A touch outside never closes it, even when cancelable.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		Window window = dialog.getWindow();
		// Removes the default dialog frame so only the rounded box shows.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.CENTER);
		window.setDimAmount(0.2f);
		dialog.show();
		return dialog;
	}

	/**
	 * Converts dp to pixels and truncates. For example, 16 dp at density 2 is 32 px.
	 */
	private static int dp(Context context, int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}
}
