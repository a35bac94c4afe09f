/*
 * Posts form parameters with afinal's FinalHttp as soon as it is constructed and reports the reply
 * through UploadImageCallback, echoing back the action type and index so the caller can tell which
 * request finished. When isLoading is set, onStart shows a progress dialog and each outcome
 * dismisses it. A non-null reply accepted by AllUtil.matchString goes to uploadSuccess; a null or
 * unmatched reply, or a transport failure, goes to uploadFailed.
 */
package com.cyrorio.secondtime.api;

import android.content.Context;

import com.cyrorio.secondtime.model.DataBack;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.ShowProgress;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;

//向服务器提交post请求
public class FinalUtil {
	private Context context;
	private FinalHttp finalHttp = new FinalHttp();
	private ShowProgress showProgress;
	private DataBack dataBack;
	private String type;
	private boolean isloading;
	private UploadImageCallback listener;
	private int index;

	public FinalUtil(Context context, String url,
			AjaxParams params,UploadImageCallback listener,
			int index,String action_type, boolean isLoading) {
		this.type = action_type;
		this.isloading = isLoading;
		this.context = context;
		this.listener = listener;
		this.index =index;
		// Must exist before HttpTreat runs, because onStart uses it.
		showProgress = new ShowProgress(this.context);
		HttpTreat(url, params);
	}

	public void HttpTreat(String url, AjaxParams params) {
		finalHttp.post(url, params, new AjaxCallBack<String>() {

			@Override
			public boolean isProgress() {
				return super.isProgress();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissProgressDialogs();
				if (listener != null) {
					listener.uploadFailed(strMsg,type,index);
				}
			}

			@Override
			public void onStart() {
				if (isloading) {

					showProgress.showLoadingProgressDialog();

				}
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				AllUtil.printMsg(t);
				if (t != null) {
					if (AllUtil.matchString(t)) {
						if (listener != null) {
							
							listener.uploadSuccess(t,type,index);
						}
						// The listener runs before the dialog closes.
						dismissProgressDialogs();
					} else {
						// Unmatched replies report an empty message, while onFailure passes the
						// library's error text.
						fiailed(2, "");
					}

				} else {
					fiailed(1, "");
				}

			}

		});
	}

	private boolean fiailed(int i, String msg) {
		dismissProgressDialogs();
		if (listener != null) {
			listener.uploadFailed(msg,type,index);
		}
		return true;
	}

	/**
	 * 关闭进度框
	 */
	public void dismissProgressDialogs() {

		// Dismisses only when a dialog could have been shown.
		if (isloading) {
			if (showProgress != null) {
				showProgress.dismissProgressDialog();
			}

		}
	}

	/**
	 * 数据处理完毕回调接口
	 *
	 */
	public interface GetDataListener {
		public void getData(JSONArray data, String type);

		public void getDataError(Throwable t, String type);

	}

	/**
	 * 获取返回数据类
	 */
	public DataBack getDataBack() {
		// Created on first request and reused after.
		if (dataBack == null) {
			dataBack = new DataBack();
		}
		return dataBack;
	}

}
