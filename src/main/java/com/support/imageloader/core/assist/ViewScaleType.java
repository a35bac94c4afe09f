package com.support.imageloader.core.assist;

import android.widget.ImageView;

/**
 * Defines scale type for {@link ImageView}. Describes image scaling rules for ImageLoader to afford memory for
 * decoded image.
 */
public enum ViewScaleType {
	/** Scale the image uniformly (maintain the image's aspect ratio) so that both dimensions of the image will be equal
	 * to or less than the corresponding dimension of the view. */
	FIT_INSIDE,
	/** Scale the image uniformly (maintain the image's aspect ratio) so that image will completely fill the view. Part of
	 * image will be cropped */
	CROP;

	/** Defines appropriate ViewScaleType by ImageView's {@link ImageView#getScaleType() ScaleType} */
	public static ViewScaleType fromImageView(ImageView imageView) {
		// FIT_* types and CENTER_INSIDE map to FIT_INSIDE. MATRIX, CENTER and CENTER_CROP map to
		// CROP.
		switch (imageView.getScaleType()) {
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
			case CENTER_INSIDE:
				return FIT_INSIDE;
			case MATRIX:
			case CENTER:
			case CENTER_CROP:
			// The default branch also sends any scale type not listed to CROP, so the result is
			// never null.
			default:
				return CROP;
		}
	}
}
