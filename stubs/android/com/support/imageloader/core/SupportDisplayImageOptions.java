// Stand-in for the customer-service SDK's renamed copy of Universal Image Loader's DisplayImageOptions: wraps com.nostra13.universalimageloader.core.DisplayImageOptions.
package com.support.imageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class SupportDisplayImageOptions {
	private final DisplayImageOptions options;

	private SupportDisplayImageOptions(DisplayImageOptions options) {
		this.options = options;
	}

	DisplayImageOptions getOptions() {
		return options;
	}

	/**
	 * Only six of the library builder's options are offered here; others, such as displayer or
	 * considerExifParams, keep the library's defaults.
	 */
	public static class Builder {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		public Builder showImageForEmptyUri(int imageRes) {
			builder.showImageForEmptyUri(imageRes);
			return this;
		}

		public Builder showImageOnFail(int imageRes) {
			builder.showImageOnFail(imageRes);
			return this;
		}

		public Builder showImageOnLoading(int imageRes) {
			builder.showImageOnLoading(imageRes);
			return this;
		}

		public Builder cacheInMemory(boolean cacheInMemory) {
			builder.cacheInMemory(cacheInMemory);
			return this;
		}

		public Builder cacheOnDisk(boolean cacheOnDisk) {
			builder.cacheOnDisk(cacheOnDisk);
			return this;
		}

		public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
			builder.bitmapConfig(bitmapConfig);
			return this;
		}

		public SupportDisplayImageOptions build() {
			return new SupportDisplayImageOptions(builder.build());
		}
	}
}
