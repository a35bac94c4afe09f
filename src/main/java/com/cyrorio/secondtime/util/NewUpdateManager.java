/*
 * checkUpdateInfo starts a thread that streams the file into update.apk in the external cache, or
 * in the internal cache if there is no external one. interceptFlag is checked between reads.
 * Progress and the install step are posted to a main-looper handler, and each posted task checks
 * the flag again, so a stop also silences queued work. A stop deletes the partial file, and an I/O
 * failure shows a toast unless the download was stopped.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cyrorio.secondtime.activity.AppStart;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new apk from the URL the server gave, reports the percentage on the main thread
 * and opens the installer when the file is complete. setFlag(true) stops the download.
 */
public class NewUpdateManager {
	private Context context;
	private URL apkUrl;
	private AppStart.DownLoadListener listener;
	/**
	 * Volatile because the main thread sets it while the download thread reads it.
	 */
	private volatile boolean interceptFlag = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	public NewUpdateManager(Context context, URL apkUrl, AppStart.DownLoadListener listener) {
		this.context = context;
		this.apkUrl = apkUrl;
		this.listener = listener;
	}

	public void setFlag(boolean flag) {
		interceptFlag = flag;
	}

	public void checkUpdateInfo() {
		// Reset so a download started after a stop runs.
		interceptFlag = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		final File apkFile = new File(dir, "update.apk");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) apkUrl.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Is -1 when the server sends no length; then no percentages are posted until the
			// final 100.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			int count = 0;
			int lastProgress = -1;
			int n;
			try {
				while (!interceptFlag && (n = is.read(buf)) != -1) {
					fos.write(buf, 0, n);
					count += n;
					if (length > 0) {
						// long math avoids overflow: 30,000,000 bytes times 100 exceeds the int
						// range.
						int progress = (int) (count * 100L / length);
						// Posts only on change, so there are at most 101 progress posts.
						if (progress != lastProgress) {
							lastProgress = progress;
							postProgress(progress);
						}
					}
				}
			} finally {
				fos.close();
				is.close();
			}
			if (interceptFlag) {
				apkFile.delete();
				return;
			}
			if (lastProgress != 100) {
				postProgress(100);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					installApk(apkFile);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			if (!interceptFlag) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void postProgress(final int progress) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A stop after posting suppresses updates already queued.
				if (listener != null && !interceptFlag) {
					listener.progressValue(progress);
				}
			}
		});
	}

	private void installApk(File apkFile) {
		if (interceptFlag || !apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK is needed because the context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
