// Stand-in for the customer-service SDK's HelpCenterTypeChildActivityUIConfig (not in the first commit): the post list screen's look (connect-us link, title, title bar).
package com.cyvelix.config;

public class HelpCenterTypeChildActivityUIConfig {
	private boolean tvConnectUsVisible;
	private int tvConnectUsTextColor;
	private float tvConnectUsTextSize;
	private String tvConnectUsText;
	/** 1 opens the feedback list, 2 the new feedback screen. */
	private int tvConnectUsClickIntent;
	private boolean tvTitleVisible;
	private int tvTitleTextColor;
	private float tvTitleTextSize;
	private int titleBarBackground;

	public boolean isTvConnectUsVisible() {
		return tvConnectUsVisible;
	}

	public int getTvConnectUsTextColor() {
		return tvConnectUsTextColor;
	}

	public float getTvConnectUsTextSize() {
		return tvConnectUsTextSize;
	}

	public String getTvConnectUsText() {
		return tvConnectUsText;
	}

	public int getTvConnectUsClickIntent() {
		return tvConnectUsClickIntent;
	}

	public boolean isTvTitleVisible() {
		return tvTitleVisible;
	}

	public int getTvTitleTextColor() {
		return tvTitleTextColor;
	}

	public float getTvTitleTextSize() {
		return tvTitleTextSize;
	}

	public int getTitleBarBackground() {
		return titleBarBackground;
	}
}
