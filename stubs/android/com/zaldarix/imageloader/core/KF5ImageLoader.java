// Stand-in for the customer-service SDK's chat-side renamed copy of Universal Image Loader's ImageLoader: hands on to the SDK's image loader (com.support.imageloader.core.KF5ImageLoader, a com.nostra13.universalimageloader.core.ImageLoader), which CYVELIXInitializer configures.
package com.zaldarix.imageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zaldarix.imageloader.core.assist.FailReason;
import com.zaldarix.imageloader.core.listener.ImageLoadingListener;

/**
 * Loads nothing itself, unlike Universal Image Loader's ImageLoader: both displayImage calls go to
 * the SDK's shared loader, and each library callback reaches the caller's listener, with
 * FailReason rebuilt from type and cause.
 */
public class KF5ImageLoader {
	private static volatile KF5ImageLoader instance;
	private final com.support.imageloader.core.KF5ImageLoader loader = com.support.imageloader.core.KF5ImageLoader.getInstance();

	public static KF5ImageLoader getInstance() {
		if (instance == null) {
			synchronized (KF5ImageLoader.class) {
				if (instance == null) {
					instance = new KF5ImageLoader();
				}
			}
		}
		return instance;
	}

	public void displayImage(String uri, ImageView imageView) {
		loader.displayImage(uri, imageView);
	}

	public void displayImage(String uri, ImageView imageView, final ImageLoadingListener listener) {
		loader.displayImage(uri, imageView, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					com.nostra13.universalimageloader.core.assist.FailReason failReason) {
				listener.onLoadingFailed(imageUri, view, new FailReason(failReason.getType(), failReason.getCause()));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.onLoadingComplete(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.onLoadingCancelled(imageUri, view);
			}
		});
	}
}
