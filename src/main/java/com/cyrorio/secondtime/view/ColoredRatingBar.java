package com.cyrorio.secondtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Small star bar that shows a rating; by default it cannot be changed by touch.
 */
public class ColoredRatingBar extends RatingBar {

	public ColoredRatingBar(Context context) {
		this(context, null);
	}

	public ColoredRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.ratingBarStyleSmall);
	}
}
