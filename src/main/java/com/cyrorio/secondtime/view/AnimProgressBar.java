/*
 * Draws the normal horizontal bar, then a bitmap scaled to the bar's inner height and centred on
 * the progress point. Even progress picks the first bitmap and odd progress the second, so each
 * step swaps pictures. The setters store a bitmap and call postInvalidate, which may be called
 * from any thread.
 */
package com.cyrorio.secondtime.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with a small picture riding on the head of the progress; the picture
 * alternates between the two bitmaps as the progress changes.
 */
public class AnimProgressBar extends ProgressBar {

	private Bitmap bitmapBuffer1;
	private Bitmap bitmapBuffer2;
	private final RectF dst = new RectF();

	public AnimProgressBar(Context context) {
		this(context, null);
	}

	public AnimProgressBar(Context context, AttributeSet attrs) {
		// The horizontal style attribute makes the default look a bar rather than a spinner.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public void setBitmapBuffer1(Bitmap bitmap) {
		bitmapBuffer1 = bitmap;
		postInvalidate();
	}

	public void setBitmapBuffer2(Bitmap bitmap) {
		bitmapBuffer2 = bitmap;
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap frame = getProgress() % 2 == 0 ? bitmapBuffer1 : bitmapBuffer2;
		if (frame == null) {
			// If only one bitmap is set, it shows on every step.
			frame = bitmapBuffer1 != null ? bitmapBuffer1 : bitmapBuffer2;
		}
		int max = getMax();
		// Otherwise there is nothing to draw, or a division by zero would follow.
		if (frame == null || max <= 0 || frame.getHeight() == 0 || getHeight() == 0) {
			return;
		}
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Keeps the bitmap's aspect ratio.
		float width = frame.getWidth() * height / frame.getHeight();
		float track = getWidth() - getPaddingLeft() - getPaddingRight();
		// Example: padding 10, track 200, progress 50 of 100, picture 20 wide gives left = 10 +
		// 100 − 10 = 100.
		float left = getPaddingLeft() + track * getProgress() / max - width / 2;
		// Clamps the picture inside the padding at both ends. At progress 0 the centred left would
		// be negative.
		left = Math.max(getPaddingLeft(), Math.min(left, getWidth() - getPaddingRight() - width));
		dst.set(left, getPaddingTop(), left + width, getPaddingTop() + height);
		canvas.drawBitmap(frame, null, dst, null);
	}
}
