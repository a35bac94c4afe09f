/*
 * Reads the display size in pixels once, in the constructor, and returns its width and height.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class GetWindowSize {
	private DisplayMetrics metrics;

	public GetWindowSize(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public int getWindowWidth() {
		return metrics.widthPixels;
	}

	public int getWindowHeight() {
		return metrics.heightPixels;
	}
}
