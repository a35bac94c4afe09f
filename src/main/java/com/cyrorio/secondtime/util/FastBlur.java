package com.cyrorio.secondtime.util;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with two box-blur passes each way, close to a gaussian blur of the given
 * radius.
 */
public class FastBlur {

	/**
	 * canReuseInBitmap lets a mutable bitmap be blurred in place; otherwise a copy is blurred.
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap;
		if (canReuseInBitmap && sentBitmap.isMutable()) {
			bitmap = sentBitmap;
		} else {
			Bitmap.Config config = sentBitmap.getConfig();
			bitmap = sentBitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, true);
		}
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++) {
			blurLines(pix, tmp, h, w, w, 1, radius);
			blurLines(tmp, pix, w, h, 1, w, radius);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel with the radius pixels on either side along its line; the edge pixels
	 * repeat past the ends.
	 */
	private static void blurLines(int[] in, int[] out, int lines, int length,
			int lineStep, int pixStep, int radius) {
		int div = 2 * radius + 1;
		int last = length - 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[base + clamp(i, last) * pixStep];
				sa += p >>> 24;
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				out[base + i * pixStep] = ((sa / div) << 24) | ((sr / div) << 16)
						| ((sg / div) << 8) | (sb / div);
				int pOut = in[base + clamp(i - radius, last) * pixStep];
				int pIn = in[base + clamp(i + radius + 1, last) * pixStep];
				sa += (pIn >>> 24) - (pOut >>> 24);
				sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				sb += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int last) {
		return i < 0 ? 0 : (i > last ? last : i);
	}
}
