// Stand-in for the photo picker library's CoreConfig: the context, loader, theme and default function config given at init.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
	final Context context;
	final ImageLoader imageLoader;
	final ThemeConfig themeConfig;
	final boolean debug;
	final FunctionConfig functionConfig;
	final PauseOnScrollListener pauseOnScrollListener;

	private CoreConfig(Builder b) {
		context = b.context;
		imageLoader = b.imageLoader;
		themeConfig = b.themeConfig;
		debug = b.debug;
		functionConfig = b.functionConfig;
		pauseOnScrollListener = b.pauseOnScrollListener;
	}

	public static class Builder {
		private final Context context;
		private final ImageLoader imageLoader;
		private final ThemeConfig themeConfig;
		private boolean debug;
		private FunctionConfig functionConfig;
		private PauseOnScrollListener pauseOnScrollListener;

		public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
			this.context = context;
			this.imageLoader = imageLoader;
			this.themeConfig = themeConfig;
		}

		public Builder setDebug(boolean debug) {
			this.debug = debug;
			return this;
		}

		public Builder setFunctionConfig(FunctionConfig functionConfig) {
			this.functionConfig = functionConfig;
			return this;
		}

		public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
			this.pauseOnScrollListener = listener;
			return this;
		}

		public CoreConfig build() {
			return new CoreConfig(this);
		}
	}
}
