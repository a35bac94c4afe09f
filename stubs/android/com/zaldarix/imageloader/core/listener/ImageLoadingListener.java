// Stand-in for the customer-service SDK's renamed copy of Universal Image Loader's ImageLoadingListener, taking the renamed FailReason; KF5ImageLoader hands the library's calls on to it.
package com.zaldarix.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.zaldarix.imageloader.core.assist.FailReason;

public interface ImageLoadingListener {
	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);
}
