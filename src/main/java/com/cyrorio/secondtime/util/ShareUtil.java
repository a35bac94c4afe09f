/*
 * Runs a one-off share of a web page through ShareSDK. showShare sets up the SDK, fills a set of
 * share parameters from its own arguments, attaches a listener to the chosen platform and starts
 * the share. Each outcome the listener receives becomes an empty message on the caller's handler.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares a web page to one platform; the outcome goes to the handler as what 1 (done), 0
 * (failed) or 2 (cancelled).
 */
public class ShareUtil {
	public static String defaultIconUrl = AllUtil.getImageUrl("logo.png");

	public static void showShare(Context context, String platformName, String title,
			String text, String imageUrl, String url, final Handler handler) {
		ShareSDK.initSDK(context);
		Platform platform = ShareSDK.getPlatform(platformName);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		// The same url is both the title link and the page url.
		sp.setTitleUrl(url);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);
		// The three callbacks differ only in the code they send.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				send(handler, 1);
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				send(handler, 0);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				send(handler, 2);
			}
		});
		platform.share(sp);
	}

	/**
	 * A null handler is allowed, and the outcome is then dropped. sendEmptyMessage carries only
	 * the code in what, so the receiver never sees the error or the platform's result map.
	 */
	private static void send(Handler handler, int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
}
