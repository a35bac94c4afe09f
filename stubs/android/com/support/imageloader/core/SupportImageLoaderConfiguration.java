// Stand-in for the customer-service SDK's renamed copy of Universal Image Loader's ImageLoaderConfiguration: wraps com.nostra13.universalimageloader.core.ImageLoaderConfiguration.
package com.support.imageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class SupportImageLoaderConfiguration {
	private final ImageLoaderConfiguration configuration;

	private SupportImageLoaderConfiguration(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	ImageLoaderConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * Only the default display options and the two disk-cache limits can be set here; every other
	 * setting keeps the library's defaults.
	 */
	public static class Builder {
		private final ImageLoaderConfiguration.Builder builder;

		public Builder(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		public Builder defaultDisplayImageOptions(SupportDisplayImageOptions options) {
			builder.defaultDisplayImageOptions(options.getOptions());
			return this;
		}

		public Builder diskCacheSize(int maxCacheSize) {
			builder.diskCacheSize(maxCacheSize);
			return this;
		}

		public Builder diskCacheFileCount(int maxFileCount) {
			builder.diskCacheFileCount(maxFileCount);
			return this;
		}

		public SupportImageLoaderConfiguration build() {
			return new SupportImageLoaderConfiguration(builder.build());
		}
	}
}
