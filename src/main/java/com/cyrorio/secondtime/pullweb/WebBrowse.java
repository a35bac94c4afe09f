package com.cyrorio.secondtime.pullweb;

import android.os.Bundle;

import com.cyrorio.secondtime.util.AllUtil;

/**
 * Shows the web page of a banner. Extras: "url", and "title" for the header (no title hides the
 * header).
 */
public class WebBrowse extends BaseWebview {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		if (AllUtil.matchString(title)) {
			setTitle(title);
		} else {
			hideHead();
		}
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			loadWebView(url);
		}
	}
}
