// Stand-in for the social share SDK's ShareSDK entry point: hands out the platforms and keeps a record of what was shared.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.List;

/**
 * record, setCancelForTest and getSharedForTest exist only in this stub, and initSDK here only
 * sets a flag, while the real ShareSDK initializes its platforms there.
 */
public class ShareSDK {
	private static boolean started;
	private static boolean cancelForTest;
	private static final List<Shared> shared = new ArrayList<Shared>();

	public static class Shared {
		public final String platform;
		public final Platform.ShareParams params;

		Shared(String platform, Platform.ShareParams params) {
			this.platform = platform;
			this.params = params;
		}
	}

	public static synchronized void initSDK(Context context) {
		started = true;
	}

	public static synchronized void stopSDK(Context context) {
		started = false;
	}

	public static Platform getPlatform(String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo();
		} else if (QQ.NAME.equals(name)) {
			return new QQ();
		} else if (QZone.NAME.equals(name)) {
			return new QZone();
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat();
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments();
		}
		return null;
	}

	static synchronized void record(String platform, Platform.ShareParams params) {
		shared.add(new Shared(platform, params));
	}

	static synchronized boolean isCancelForTest() {
		return cancelForTest;
	}

	/** Makes every later share end in onCancel (true) or onComplete (false, the default). */
	public static synchronized void setCancelForTest(boolean cancel) {
		cancelForTest = cancel;
	}

	public static synchronized List<Shared> getSharedForTest() {
		return new ArrayList<Shared>(shared);
	}
}
