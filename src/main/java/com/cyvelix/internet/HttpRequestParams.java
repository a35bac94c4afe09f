/*
 * Turns the stored UserInfo into the common parameters sent with server requests:
 * getCommunalParams gives a query string for URLs and getPostParams gives a map for form fields.
 * Null or empty values are skipped, and version=2 is always included.
 */
package com.cyvelix.internet;

import android.content.Context;
import android.text.TextUtils;

import com.cyvelix.init.UserInfo;
import com.cyvelix.utils.SDKPreference;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class HttpRequestParams {
	/**
	 * 拼接url公共的参数
	 * @param context
	 * @return
	 */
	public static String getCommunalParams(Context context){
		StringBuilder sb = new StringBuilder();
		UserInfo userInfo = SDKPreference.getUserInfo(context);
		if(!TextUtils.isEmpty(userInfo.getAppId())){
			sb.append("appid=").append(userInfo.getAppId());
		}
		if(!TextUtils.isEmpty(userInfo.getEmail())){
			sb.append("&email=").append(URLEncoder.encode(userInfo.getEmail()));
		}
		if(!TextUtils.isEmpty(userInfo.getDeviceToken())){
			sb.append("&device_token=").append(userInfo.getDeviceToken());
		}
		sb.append("&version=2");
		if(!TextUtils.isEmpty(userInfo.getName())){
			// Name and email are URL-encoded; appid and device_token are appended as stored.
			sb.append("&name=").append(URLEncoder.encode(userInfo.getName()));
		}
		return sb.toString();
	}

	public static  Map<String,String> getPostParams(Context context){
		UserInfo userInfo = SDKPreference.getUserInfo(context);
		// TreeMap keeps the keys sorted: appid, device_token, email, name, version.
		Map<String,String> params=new TreeMap<>();
		if(!TextUtils.isEmpty(userInfo.getAppId())){
		params.put("appid",userInfo.getAppId());
		}
		if(!TextUtils.isEmpty(userInfo.getEmail())){
			params.put("email",userInfo.getEmail());
		}
		if(!TextUtils.isEmpty(userInfo.getDeviceToken())){
			params.put("device_token",userInfo.getDeviceToken());
		}
		if(!TextUtils.isEmpty(userInfo.getName())){
			params.put("name",userInfo.getName());
		}
		params.put("version","2");
		return params;
	}

}
