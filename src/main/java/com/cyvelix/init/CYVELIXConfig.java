/*
 * Acts as the SDK's single entry point. init clears stored preferences, saves the given UserInfo
 * and posts the login request through NetCloud, whose response either sets the login flag or saves
 * the server's failure message in SDKPreference. Each start method reads that flag when called:
 * when it is set the screen starts, otherwise a dialog shows the saved failure message. The push
 * token methods forward to NetCloud, and getCustomField fetches ticket fields and hands the parsed
 * TicketField objects to a FieldCallBack.
 */
package com.cyvelix.init;

import android.content.Context;
import android.content.Intent;

import com.valvavia.cyvelix.FeedBackActivity;
import com.valvavia.cyvelix.HelpCenterActivity;
import com.valvavia.cyvelix.HelpCenterTypeActivity;
import com.valvavia.cyvelix.HelpCenterTypeChildActivity;
import com.valvavia.cyvelix.ZaldaRixActivity;
import com.valvavia.cyvelix.LookFeedBackActivity;
import com.cyvelix.api.CallBack;
import com.cyvelix.api.FieldCallBack;
import com.cyvelix.internet.NetCloud;
import com.cyvelix.internet.NewSDKInterface;
import com.cyvelix.model.TicketField;
import com.cyvelix.model.service.EntityBuilder;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.utils.SDKPreference;
import com.cyvelix.view.ChatDialog;
import com.support.async.http.volley.KF5RequestQueue;
import com.support.async.http.volley.KF5Response;
import com.support.async.http.volley.VolleyError;
import com.support.async.http.volley.toolbox.KF5JsonObjectRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public enum CYVELIXConfig {
	/**
	 * The only constant; the enum keeps no fields, so all state lives in SDKPreference and in
	 * NetCloud's shared queue.
	 */
	INSTANCE;

	/**
	 * sdk初始化
	 * 
	 * @param context
	 * @param userInfo 用户信息
	 * @param callBack 初始化结果回调
	 */
	public void init(Context context, UserInfo userInfo, CallBack callBack) {
		// 清除原有数据和存储相关的用户信息
		SDKPreference.clear(context);
		// 存储用户信息
		SDKPreference.saveUserInfo(userInfo, context);
		//请求登录
		NetCloud.initUserInfo(context, callBack, userInfo.getEmail(),userInfo.getAppId());
	}

	/**
	 * 推送服务注册
	 * 
	 * @param context
	 * @param deviceToken
	 *            上传deviceToken
	 */
	public void savePushToken(Context context, String deviceToken) {
		//保存用户设备的deviceToken
		NetCloud.savePushToken(context, deviceToken);
	}

	/**
	 * 推送服务注销
	 * 
	 * @param context
	 * @param deviceToken
	 *            清除deviceToken
	 */
	public void deletePushToken(Context context, String deviceToken) {
		//删除用户设备的deviceToken
		NetCloud.deletePushToken(context, deviceToken);
	}

	/**
	 * 跳转到帮助中心页面
	 * 
	 * @param context
	 * @param type 跳转到帮助中心的类型
	 */
	public void startHelpCenterActivity(Context context, int type) {
		Intent intent = new Intent();
		// Types 0 and 1 both open HelpCenterActivity, 2 opens HelpCenterTypeActivity and 3 opens
		// HelpCenterTypeChildActivity; any other value sets no target class on the Intent.
		switch (type) {
		case 0://帮助中心
			intent.setClass(context, HelpCenterActivity.class);
			break;
		case 1://帮助中心
			intent.setClass(context, HelpCenterActivity.class);
			break;
		case 2://默认显示板块列表
			intent.setClass(context, HelpCenterTypeActivity.class);
			break;
		case 3://默认显示帖子列表
			intent.setClass(context, HelpCenterTypeChildActivity.class);
			break;
		default:
			break;
		}
		// The flag is read from SDKPreference on every call, so a login response that arrives
		// later lets the next call through.
		if (SDKPreference.isLoginSuccess(context)) {
			context.startActivity(intent);
		} else {
			// The dialog shows the message saved from the last failed login response, with a
			// single right button that has a null listener.
			new ChatDialog(context)
					.setTitle("温馨提示")
					.setMessage(
							SDKPreference.getFailureInfo(context))
					.setRightButton("确定", null).show();
		}
	}

	/**
	 * 跳转到意见反馈页面
	 * 
	 * @param context
	 */
	public void startFeedBackActivity(Context context) {
		Intent intent = new Intent(context, FeedBackActivity.class);
		// Same login gate as the help center: start on success, otherwise show the failure dialog.
		if (SDKPreference.isLoginSuccess(context)) {
			
			context.startActivity(intent);
		} else {
			new ChatDialog(context)
					.setTitle("温馨提示")
					.setMessage(
							SDKPreference.getFailureInfo(context))
					.setRightButton("确定", null).show();
		}
	}

	/**
	 * 跳转到会话页面
	 * 
	 * @param context
	 */
	public void startZaldaRixActivity(Context context) {
		Intent intent = new Intent(context, ZaldaRixActivity.class);
		if (SDKPreference.isLoginSuccess(context)) {
			context.startActivity(intent);
		} else {
			new ChatDialog(context)
					.setTitle("温馨提示")
					.setMessage(
							SDKPreference.getFailureInfo(context))
					.setRightButton("确定", null).show();
		}
	}

	/**
	 * 跳转到反馈列表界面
	 * 
	 * @param context
	 */
	public void startFeedBackListActivity(Context context) {
		Intent intent = new Intent(context, LookFeedBackActivity.class);
		if (SDKPreference.isLoginSuccess(context)) {
			context.startActivity(intent);
		} else {
			new ChatDialog(context)
					.setTitle("温馨提示")
					.setMessage(
							SDKPreference.getFailureInfo(context))
					.setRightButton("确定", null).show();
		}
	}

	/**
	 * 获取自定义字段
	 * 
	 * @param context 上下文
	 * @param callBack 获取自定义字段后得到数据的回调函数
	 */
	public void getCustomField(Context context, final FieldCallBack callBack) {
		// The request queue is the one NetCloud shares between calls.
		KF5RequestQueue mRequestQueue = NetCloud.getRequestQueue(context);
		// The URL is the help address's ticket-fields path, with the common user parameters
		// appended as its query.
		String url = NewSDKInterface.getCustomerField(context);
		// 0: GET
		KF5JsonObjectRequest kF5JsonObjectRequest = new KF5JsonObjectRequest(0, url,"", new KF5Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					// safeArray takes the "ticket_fields" array from the response; a JSONException
					// while building the TicketField objects is printed and reported through
					// failure with its message instead of success.
					List<TicketField> list = KFSDKEntityBuilder.buildTicketFields(EntityBuilder.safeArray(jsonObject, "ticket_fields"));
					callBack.success(list);
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failure(e.getMessage());
				}
			}
		}, new KF5Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Transport and HTTP errors arrive here; getMessage can be null when the error
				// carries no message.
				callBack.failure(error.getMessage());
			}
		});
		// Queuing starts the GET asynchronously, so the method returns at once and the list
		// reaches the caller only through callBack.
		mRequestQueue.add(kF5JsonObjectRequest);
	}


}
