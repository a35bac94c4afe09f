/*
 * Shows one image full screen on black, loads it through AllUtil's image loader, and animates it
 * between the thumbnail rectangle from the intent and the full view. The grow animation runs from
 * a posted runnable so the view has its laid-out size. Taps and the back key both go through
 * close(), which plays the reverse animation and finishes when it ends. Without a usable rectangle
 * both animations are skipped and close() finishes at once.
 */
package com.cyrorio.secondtime.view.showimage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyrorio.secondtime.util.AllUtil;

import java.util.List;

/**
 * Full-screen view of one image. Extras: "data" (a list of ImageInfo), "index" (which one; an
 * index outside the list shows the first) and "bdinfo" (the thumbnail's rectangle, which the
 * image grows out of). A tap closes it.
 */
public class PreviewImage extends Activity {

	private static final int DURATION = 300;

	private FrameLayout root;
	private ImageView image;
	private ImageBDInfo bdInfo;
	/**
	 * Set by the first close(), so a second tap or back press during the shrink does nothing.
	 */
	private boolean closing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);

		@SuppressWarnings("unchecked")
		List<ImageInfo> data = (List<ImageInfo>) getIntent().getSerializableExtra("data");
		bdInfo = (ImageBDInfo) getIntent().getSerializableExtra("bdinfo");
		int index = getIntent().getIntExtra("index", 0);
		if (data != null && !data.isEmpty()) {
			// Example: index 5 in a list of three shows element 0.
			ImageInfo info = data.get(index >= 0 && index < data.size() ? index : 0);
			AllUtil.getImageloader(this).displayImage(info.url, image);
		}

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		// Posted so it runs after the first layout pass; before that, getWidth and getHeight
		// return 0 and rectAnimation would return null.
		root.post(new Runnable() {
			@Override
			public void run() {
				Animation grow = rectAnimation(true);
				if (grow != null) {
					image.startAnimation(grow);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		close();
	}

	private void close() {
		if (closing) {
			return;
		}
		closing = true;
		Animation shrink = rectAnimation(false);
		if (shrink == null) {
			finish();
			return;
		}
		// Keeps the shrunk frame after the animation ends, so the image does not jump back to full
		// size before the activity goes.
		shrink.setFillAfter(true);
		shrink.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
				// Called right after finish() so no system exit transition plays over the shrink.
				overridePendingTransition(0, 0);
			}
		});
		// The black backdrop is dropped before the image starts shrinking.
		root.setBackgroundColor(Color.TRANSPARENT);
		image.startAnimation(shrink);
	}

	/**
	 * Moves and scales the full-screen image between the thumbnail rectangle and its own bounds;
	 * null when there is no rectangle to work from.
	 */
	private Animation rectAnimation(boolean grow) {
		int w = image.getWidth();
		int h = image.getHeight();
		if (bdInfo == null || w == 0 || h == 0 || bdInfo.width <= 0 || bdInfo.height <= 0) {
			return null;
		}
		// Ratio of thumbnail size to view size: a 270 px wide thumbnail in a 1080 px wide view
		// gives sx = 0.25.
		float sx = bdInfo.width / w;
		float sy = bdInfo.height / h;
		AnimationSet set = new AnimationSet(true);
		if (grow) {
			// The scale pivots on the view's top-left corner by default, so translating by x and y
			// lines that corner up with the thumbnail's corner.
			set.addAnimation(new ScaleAnimation(sx, 1f, sy, 1f));
			set.addAnimation(new TranslateAnimation(bdInfo.x, 0, bdInfo.y, 0));
			set.addAnimation(new AlphaAnimation(0.5f, 1f));
		} else {
			set.addAnimation(new ScaleAnimation(1f, sx, 1f, sy));
			set.addAnimation(new TranslateAnimation(0, bdInfo.x, 0, bdInfo.y));
			set.addAnimation(new AlphaAnimation(1f, 0.5f));
		}
		// AnimationSet(true) gives the three parts one shared interpolator, and the duration
		// applies to all of them.
		set.setDuration(DURATION);
		return set;
	}
}
