/*
 * Static helpers that show a gray SuperToast with a scale animation for 2000 ms and 14-size text,
 * with or without an icon.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;
import android.text.TextUtils;

import com.github.johnpersano.supertoasts.SuperToast;

public class SuperToastUtil {

	/**
	 * 显示普通toast
	 * 
	 * @param text
	 */
	public static void ShowSuperToastNormal(Context context, String text) {
		// TextUtils.isEmpty treats null and "" the same way, so neither one shows a toast.
		if (!TextUtils.isEmpty(text)) {
			SuperToast mSuperToast = new SuperToast(context);
			mSuperToast.setBackground(SuperToast.Background.GRAY);
			mSuperToast.setAnimations(SuperToast.Animations.SCALE);
			// The duration is in milliseconds, so the toast stays for two seconds.
			mSuperToast.setDuration(2000);
			mSuperToast.setTextSize(14);
			mSuperToast.setText(text);
			mSuperToast.show();
		}
	}

	/**
	 * 显示toast
	 * 
	 * @param text
	 * @param icon
	 */
	public static void ShowSuperToast(Context context, String text, int icon,
			SuperToast.IconPosition iconPosition) {
		if (!TextUtils.isEmpty(text)) {
			SuperToast mSuperToast = new SuperToast(context);
			mSuperToast.setBackground(SuperToast.Background.GRAY);
			mSuperToast.setAnimations(SuperToast.Animations.SCALE);
			mSuperToast.setDuration(2000);
			mSuperToast.setTextSize(14);
			// The icon is a resource id placed at the given position beside the text.
			mSuperToast.setIcon(icon, iconPosition);
			mSuperToast.setText(text);
			mSuperToast.show();
		}
	}
}
