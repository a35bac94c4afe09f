/*
 * Holds one button's settings: public setters for the menu creator, and package-level getters for
 * the list view that builds the button.
 */
package com.cyrorio.secondtime.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its width in pixels, background, and an icon and/or a title.
 */
public class SwipeMenuItem {

	private final Context context;
	private Drawable background;
	private Drawable icon;
	private String title;
	/**
	 * 0, the default, leaves the title at the TextView's default size.
	 */
	private int titleSize;
	private int titleColor;
	/**
	 * Width in px. The default is 0, which gives a zero-width button that adds nothing to the menu
	 * width.
	 */
	private int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setIcon(int resId) {
		// Resolves the drawable immediately, using the context passed to the constructor.
		icon = context.getResources().getDrawable(resId);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Size in sp.
	 */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	Drawable getBackground() {
		return background;
	}

	Drawable getIcon() {
		return icon;
	}

	String getTitle() {
		return title;
	}

	int getTitleSize() {
		return titleSize;
	}

	int getTitleColor() {
		return titleColor;
	}

	int getWidth() {
		return width;
	}
}
