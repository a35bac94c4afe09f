/*
 * Pairs a NewUpdateManager download with a horizontal progress dialog that runs from 0 to 100. The
 * downloader reports progress through a DownLoadListener that moves the bar and closes the dialog
 * at 100. The dialog's negative button sets the downloader's flag before closing.
 */
package com.cyrorio.secondtime.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cyrorio.secondtime.activity.AppStart;

import java.net.URL;

/**
 * Downloads the new apk behind a progress dialog; cancelling the dialog stops the download.
 */
public class UpdateManager {
	private Context context;
	private URL apkUrl;
	private ProgressDialog downloadDialog;
	private NewUpdateManager downloader;

	public UpdateManager(Context context, URL apkUrl) {
		this.context = context;
		this.apkUrl = apkUrl;
	}

	public void checkUpdateInfo() {
		// The listener uses downloadDialog, which is only assigned below.
		// downloader.checkUpdateInfo therefore runs last, once the dialog exists.
		downloader = new NewUpdateManager(context, apkUrl, new AppStart.DownLoadListener() {
			@Override
			public void progressValue(int progress) {
				downloadDialog.setProgress(progress);
				if (progress >= 100 && downloadDialog.isShowing()) {
					downloadDialog.dismiss();
				}
			}
		});
		downloadDialog = new ProgressDialog(context);
		downloadDialog.setTitle("软件版本更新");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setMax(100);
		// The back key can't close it. Only the button or reaching 100 ends it.
		downloadDialog.setCancelable(false);
		downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloader.setFlag(true);
						dialog.dismiss();
					}
				});
		downloadDialog.show();
		downloader.checkUpdateInfo();
	}
}
