package com.cyrorio.secondtime.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks picked photos before they are uploaded.
 */
public class NewImageUtils {
	private static final int MAX_SIDE = 1280;

	/**
	 * Decodes the file at a power-of-two sample size that brings its longer side to MAX_SIDE
	 * or less.
	 */
	public static Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int longer = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		while (longer / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(srcPath, opts);
	}

	/**
	 * Writes the bitmap as name.jpg in the app's external cache (or its cache when there is no
	 * external storage) and returns the file's path, or null when the file could not be written.
	 */
	public static String saveToSdCard(Context context, Bitmap bitmap, String name) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = null;
		boolean written = false;
		try {
			out = new FileOutputStream(file);
			written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} catch (IOException e) {
			written = false;
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					written = false;
					e.printStackTrace();
				}
			}
		}
		if (!written) {
			file.delete();
			return null;
		}
		return file.getAbsolutePath();
	}
}
