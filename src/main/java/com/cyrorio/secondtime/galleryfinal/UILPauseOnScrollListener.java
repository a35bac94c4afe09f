/*
 * Connects GalleryFinal's scroll listener to Universal Image Loader: the base class, given the two
 * flags, decides when to pause, and these overrides pause or resume the shared loader.
 */
package com.cyrorio.secondtime.galleryfinal;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses Universal Image Loader while the photo picker's grid scrolls.
 */
public class UILPauseOnScrollListener extends PauseOnScrollListener {

	public UILPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
		super(pauseOnScroll, pauseOnFling);
	}

	@Override
	public void resume() {
		ImageLoader.getInstance().resume();
	}

	@Override
	public void pause() {
		ImageLoader.getInstance().pause();
	}
}
