// Stand-in for the customer-service SDK's GifView (not in the first commit): plays a GIF file in a loop.
package com.zaldarix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
	private Movie movie;
	private long start;

	public GifView(Context context) {
		super(context);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	/** A file that is not a readable GIF leaves the view empty. */
	public void setMoviePath(String path) {
		movie = path == null ? null : Movie.decodeFile(path);
		start = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (start == 0) {
			start = now;
		}
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((now - start) % duration) : 0);
		if (movie.width() > 0 && movie.height() > 0) {
			canvas.save();
			canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
			movie.draw(canvas, 0, 0);
			canvas.restore();
		}
		if (duration > 0) {
			invalidate();
		}
	}
}
