// Stand-in for the customer-service SDK's renamed copy of Universal Image Loader's ImageLoader: a second com.nostra13.universalimageloader.core.ImageLoader with its own configuration, apart from the app's.
package com.support.imageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.imageloader.core.assist.FailReason;
import com.support.imageloader.core.listener.ImageLoadingListener;

public class KF5ImageLoader extends ImageLoader {
	private static volatile KF5ImageLoader instance;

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

	public void init(SupportImageLoaderConfiguration configuration) {
		init(configuration.getConfiguration());
	}

	/**
	 * Universal Image Loader swaps a null listener for one that does nothing, but a null listener
	 * here throws as soon as the first callback runs.
	 */
	public void displayImage(String uri, ImageView imageView, final ImageLoadingListener listener) {
		displayImage(uri, imageView, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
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
