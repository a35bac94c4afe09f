package com.valvavia.cyvelix;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zaldarix.photoview.PhotoViewAttacher;
import com.cyvelix.utils.ResourceIDFinder;
import com.support.imageloader.core.KF5ImageLoader;
import com.support.imageloader.core.assist.FailReason;
import com.support.imageloader.core.listener.ImageLoadingListener;

public class ImageBrowerActivity extends BaseActivity {
	private PhotoViewAttacher mAttacher;
	private ImageView imageview;
	private String path;
	private ProgressBar progressbar;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ResourceIDFinder.init(activity);
		setContentView(ResourceIDFinder.getResLayoutID("activity_image_brower"));
		path = getIntent().getStringExtra("url");
		imageview = (ImageView) this.findViewById(ResourceIDFinder.getResIdID("image"));
		progressbar = (ProgressBar) this.findViewById(ResourceIDFinder.getResIdID("loading"));
		mAttacher = new PhotoViewAttacher(imageview);
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
		String url;
		// This also matches https URLs, because they begin with "http".
		if (path.startsWith("http")) {
			url = path;
		} else {
			url = "file://"+path;
		}
		KF5ImageLoader.getInstance().displayImage(url, imageview, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressbar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				String message = null;
				// Each failure type the loader reports maps to its own message, and the progress
				// bar is hidden afterwards.
				switch (failReason.getType()) {
				case IO_ERROR:
					message = "下载错误";
					break;
				case DECODING_ERROR:
					message = "图片无法显示";
					break;
				case NETWORK_DENIED:
					message = "网络有问题，无法下载";
					break;
				case OUT_OF_MEMORY:
					message = "图片太大无法显示";
					break;
				case UNKNOWN:
					message = "未知的错误";
					break;
				}
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				progressbar.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				progressbar.setVisibility(View.GONE);
				// Makes the attacher recalculate its zoom bounds for the newly loaded bitmap.
				mAttacher.update();
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
}
