/*
 * Lets GalleryFinal's photo picker draw local image files through Universal Image Loader.
 */
package com.cyrorio.secondtime.galleryfinal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cyrorio.secondtime.util.AllUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Draws the photo picker's thumbnails of local files with Universal Image Loader.
 */
public class UILImageLoader implements cn.finalteam.galleryfinal.ImageLoader {

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView,
			Drawable defaultDrawable, int width, int height) {
		// One default drawable serves while loading, for an empty path and on failure; nothing is
		// cached, and RGB_565 uses half the memory of ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultDrawable)
				.showImageForEmptyUri(defaultDrawable)
				.showImageOnFail(defaultDrawable)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		AllUtil.getImageloader(activity).displayImage("file://" + path,
				new ImageViewAware(imageView), options, new ImageSize(width, height), null, null);
	}

	@Override
	public void clearMemoryCache() {
		// Only clears when the loader has been initialised.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
}
