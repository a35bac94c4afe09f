/*
 * Builds its own layout in code: a 3dp horizontal progress bar above a WebView that fills the
 * rest. Subclasses call loadWebView after super.onCreate, because the views exist only then, and
 * may set a finish listener that handles back once the page history runs out. onDestroy stops and
 * destroys the WebView.
 */
package com.cyrorio.secondtime.pullweb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.modelactivity.ModelActivity;

/**
 * Screen with the shared header and a WebView under a thin loading bar. Links open in the same
 * view; back steps through the page history first and, at its start, goes to the finish listener
 * as a click on the header's back button.
 */
public class BaseWebview extends ModelActivity {

	private WebView webView;
	private ProgressBar progressBar;
	private View.OnClickListener finishListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		// The horizontal style gives a determinate bar, and max 100 matches the 0 to 100 progress
		// that WebChromeClient reports.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Lays the page out at its viewport width and zooms out so the page fits the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only http and https links stay in this view. Other schemes go to whatever app
				// handles ACTION_VIEW; if there is none, the exception is logged and the link does
				// nothing.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				// Returning true tells the WebView the URL was handled here, so it never loads the
				// URL itself.
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);
	}

	public void setFinishListener(View.OnClickListener listener) {
		finishListener = listener;
	}

	public void loadWebView(String url) {
		// Shown at once so the bar is visible before the first progress callback.
		progressBar.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			if (finishListener != null) {
				// findViewById returns null if the layout has no view with this id, so the
				// listener must cope with a null view.
				finishListener.onClick(findViewById(R.id.btnModelBack));
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The WebView is stopped and destroyed before super.onDestroy so its resources are
		// released.
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
	}
}
