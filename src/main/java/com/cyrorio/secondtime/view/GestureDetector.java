/*
 * Touch handler contract: it takes a gesture listener, accepts events and reports whether it is
 * scaling.
 */
package com.cyrorio.secondtime.view;

import android.view.MotionEvent;

public interface GestureDetector {

	void setOnGestureListener(OnGestureListener listener);

	boolean isScaling();

	boolean onTouchEvent(MotionEvent event);

}
