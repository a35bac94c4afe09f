// Stand-in for the photo picker library's GalleryFinal: "picks" the first image files of a folder (system property galleryfinal.dir, else the app's external Pictures dir) and answers on the main looper.
package cn.finalteam.galleryfinal;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GalleryFinal {
	private static CoreConfig coreConfig;

	public interface OnHanlderResultCallback {
		void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

		void onHanlderFailure(int requestCode, String errorMsg);
	}

	public static synchronized void init(CoreConfig config) {
		coreConfig = config;
	}

	/**
	 * config is ignored and only one file is returned, where the library opens its picker with
	 * those options.
	 */
	public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
		pick(requestCode, 1, callback);
	}

	public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
		FunctionConfig fc = config;
		if (fc == null && coreConfig != null) {
			fc = coreConfig.functionConfig;
		}
		pick(requestCode, fc != null ? fc.mutiSelectMaxSize : 1, callback);
	}

	/**
	 * No photo is taken: this returns the folder's first image, where the library opens the
	 * camera.
	 */
	public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
		pick(requestCode, 1, callback);
	}

	private static void pick(final int requestCode, int max, final OnHanlderResultCallback callback) {
		final List<PhotoInfo> list = new ArrayList<PhotoInfo>();
		final String error;
		File dir = folder();
		if (max < 1) {
			error = "最多只能选择" + max + "张";
		} else if (dir == null) {
			error = "GalleryFinal is not initialised";
		} else {
			File[] files = dir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File f) {
					String n = f.getName().toLowerCase(Locale.US);
					return f.isFile() && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")
							|| n.endsWith(".gif") || n.endsWith(".bmp") || n.endsWith(".webp"));
				}
			});
			if (files != null) {
				Arrays.sort(files);
				for (int i = 0; i < files.length && list.size() < max; i++) {
					list.add(new PhotoInfo(files[i].getAbsolutePath()));
				}
			}
			error = list.isEmpty() ? "没有找到图片" : null;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (error != null) {
					callback.onHanlderFailure(requestCode, error);
				} else {
					callback.onHanlderSuccess(requestCode, list);
				}
			}
		});
	}

	private static File folder() {
		String path = System.getProperty("galleryfinal.dir");
		if (path != null && path.length() > 0) {
			return new File(path);
		}
		CoreConfig cc = coreConfig;
		if (cc == null || cc.context == null) {
			return null;
		}
		return cc.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	}
}
