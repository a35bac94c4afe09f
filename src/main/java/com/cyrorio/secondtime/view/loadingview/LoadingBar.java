/*
 * Draws a ring in one of three looks chosen by the state field: a 270-degree arc in the loading
 * color that moves 8 degrees each frame, or a full circle with a tick or a cross once
 * loadingComplete() is called. Both public calls only set the state and invalidate. onDraw does
 * all the drawing and, while loading, schedules its own next frame, so the turning stops as soon
 * as the state changes.
 */
package com.cyrorio.secondtime.view.loadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round loading mark: a turning arc while loading, then a full circle with a tick on success or
 * a cross on failure.
 */
public class LoadingBar extends View {

	private static final int STATE_IDLE = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_SUCCESS = 2;
	private static final int STATE_FAILED = 3;
	private static final int COLOR_LOADING = 0xFF3F9FE0;
	private static final int COLOR_SUCCESS = 0xFF4CAF50;
	private static final int COLOR_FAILED = 0xFFE53935;

	/**
	 * Shared across frames; only its color changes between states.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final Path mark = new Path();
	private int state = STATE_IDLE;
	private float angle;

	public LoadingBar(Context context) {
		this(context, null);
	}

	public LoadingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// 3dp in pixels, for example 6 px at density 2.
		paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void loading() {
		state = STATE_LOADING;
		invalidate();
	}

	public void loadingComplete(boolean success) {
		state = success ? STATE_SUCCESS : STATE_FAILED;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until loading() or loadingComplete() has been called.
		if (state == STATE_IDLE) {
			return;
		}
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float half = paint.getStrokeWidth();
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// Fits the ring inside the padded square and keeps the whole stroke width inside it: a 48
		// px box with a 6 px stroke gives r = 24 - 6 = 18.
		float r = size / 2f - half;
		if (r <= 0) {
			// A view too small for the ring draws nothing and, while loading, posts no next frame.
			return;
		}
		oval.set(cx - r, cy - r, cx + r, cy + r);
		if (state == STATE_LOADING) {
			paint.setColor(COLOR_LOADING);
			canvas.drawArc(oval, angle, 270, false, paint);
			// 8 degrees a frame at about 16 ms a frame makes a full turn in 45 frames, roughly 0.7
			// s.
			angle = (angle + 8) % 360;
			postInvalidateDelayed(16);
			return;
		}
		paint.setColor(state == STATE_SUCCESS ? COLOR_SUCCESS : COLOR_FAILED);
		canvas.drawCircle(cx, cy, r, paint);
		mark.reset();
		if (state == STATE_SUCCESS) {
			// The tick's points are fractions of r, so the mark scales with the ring.
			mark.moveTo(cx - r * 0.45f, cy);
			mark.lineTo(cx - r * 0.1f, cy + r * 0.35f);
			mark.lineTo(cx + r * 0.5f, cy - r * 0.3f);
		} else {
			mark.moveTo(cx - r * 0.35f, cy - r * 0.35f);
			mark.lineTo(cx + r * 0.35f, cy + r * 0.35f);
			mark.moveTo(cx + r * 0.35f, cy - r * 0.35f);
			mark.lineTo(cx - r * 0.35f, cy + r * 0.35f);
		}
		canvas.drawPath(mark, paint);
	}
}
