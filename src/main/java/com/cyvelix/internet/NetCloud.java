/*
 * Runs the SDK's network requests on one lazily created queue that every call shares. initUserInfo
 * posts appid and email and records the outcome in SDKPreference before calling CallBack: error
 * code 0 sets the login flag, and any other code saves the server's message. The push token
 * methods post form fields and ignore the reply, getCustomField queues a GET and returns its
 * argument unchanged, and sendGetFileRequest hands a download to FileAsyncTask.
 */
package com.cyvelix.internet;

import android.annotation.SuppressLint;
import android.content.Context;

import com.kf5.support.v4.util.ArrayMap;
import com.zaldarix.internet.HttpAPI;
import com.cyvelix.api.CallBack;
import com.cyvelix.api.DataLoadListener;
import com.cyvelix.init.UserInfo;
import com.cyvelix.utils.SDKPreference;
import com.support.async.http.volley.AuthFailureError;
import com.support.async.http.volley.KF5RequestQueue;
import com.support.async.http.volley.KF5Response;
import com.support.async.http.volley.VolleyError;
import com.support.async.http.volley.toolbox.KF5JsonObjectRequest;
import com.support.async.http.volley.toolbox.KF5StringRequest;
import com.support.async.http.volley.toolbox.KF5Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetCloud {
	/**
	 * Created on first use and then reused; it is built from the application context so it does
	 * not keep an Activity alive.
	 */
	private static KF5RequestQueue sRequestQueue;

	/**
	 * synchronized so that two first callers on different threads cannot each create a queue.
	 */
	public static synchronized KF5RequestQueue getRequestQueue(Context context) {
		if (sRequestQueue == null) {
			sRequestQueue = KF5Volley.newRequestQueue(context.getApplicationContext());
		}
		return sRequestQueue;
	}

	public static void sendGetFileRequest(Context context, String url,
			String filePath, DataLoadListener loadListener) {
		// A new task is made for each call because an AsyncTask instance can be executed only
		// once; url and filePath become its parameters in that order.
		FileAsyncTask task = new FileAsyncTask(context, loadListener);
		task.execute(url, filePath);
	}

	/**
	 * 初始化用户信息
	 * 
	 * @param context
	 * @param callBack
	 */
	public static void initUserInfo(final Context context, final CallBack callBack, final String email, final String appid) {
		// A POST (method 1) to the init API with form fields appid and email, on the shared
		// queue.
		KF5RequestQueue mRequestQueue = getRequestQueue(context);
		// 1: POST
		KF5StringRequest request = new KF5StringRequest(1, HttpAPI.getInitTicketUserApi(context), new KF5Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject json = new JSONObject(result);
					if (json != null) {
						// A missing "error" key throws JSONException, so the call ends in
						// onFailure with the raw body.
						int errorCode = json.getInt("error");
						if (errorCode == 0) {
							// The flag is stored before onSuccess runs, so a start method called
							// from the callback already sees it.
							SDKPreference.setLoginSuccess(true, context);
							callBack.onSuccess(result);
						} else {
							String info = json.getString("message");
							// The message is saved before onFailure so the start methods' dialog
							// can show it; the login flag is not changed here.
							SDKPreference.saveFailureInfo(info, context);
							callBack.onFailure(result);
						}
						
					}
				} catch (JSONException e) {
					// A body that is not JSON, or a failure response without "message", reaches
					// onFailure with the raw body, and no failure text is saved.
					callBack.onFailure(result);
				}
			}
		}, new KF5Response.ErrorListener() {

			// On a transport error onFailure runs and the login flag is not set here.
			@Override
			public void onErrorResponse(VolleyError error) {
				// String.valueOf gives the error's toString, or "null" if no error object is
				// passed.
				callBack.onFailure(String.valueOf(error));
				
			}
		}){
			
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> temp = new HashMap<>();
				temp.put("appid", appid);
				temp.put("email", email);
				return temp;
			}
		};
		mRequestQueue.add(request);
	}

	/**
	 * 保存用户设备的deviceToken
	 * 
	 * @param context
	 * @param deviceToken
	 */
	@SuppressLint("NewApi")
	public static void savePushToken(final Context context, String deviceToken) {
		// appid and email come from the stored user, so init must have saved it first. The map is
		// built once and returned by getParams; both listeners are empty, so the caller gets no
		// result.
		UserInfo userInfo = SDKPreference.getUserInfo(context);
		final ArrayMap<String, String> arrayMap = new ArrayMap<>();
		arrayMap.put("device_token", deviceToken);
		arrayMap.put("appid", userInfo.getAppId());
		arrayMap.put("email", userInfo.getEmail());
		KF5RequestQueue mRequestQueue = getRequestQueue(context);
		// 1: POST
		KF5StringRequest request = new KF5StringRequest(1, NewSDKInterface.saveToken(context), new KF5Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
			}
		}, new KF5Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}){
			
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return arrayMap;
			}
		};
		mRequestQueue.add(request);
	}

	/**
	 * 删除用户设备的deviceToken
	 * 
	 * @param context
	 * @param deviceToken
	 */
	@SuppressLint("NewApi")
	public static void deletePushToken(final Context context, String deviceToken) {
		// Unlike savePushToken, only device_token and appid are sent.
		final ArrayMap<String, String> arrayMap = new ArrayMap<>();
		arrayMap.put("device_token", deviceToken);
		arrayMap.put("appid", SDKPreference.getUserInfo(context).getAppId());
		KF5RequestQueue mRequestQueue = getRequestQueue(context);
		// 1: POST
		KF5StringRequest request = new KF5StringRequest(1, NewSDKInterface.deleteToken(context), new KF5Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
			}
		}, new KF5Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}){
			
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return arrayMap;
			}
		};
		mRequestQueue.add(request);
	}

	/**
	 * 请求自定义字段，返回传入的strResult
	 * 
	 * @param context
	 * @return
	 */
	public static String getCustomField(Context context, String strResult) {
		KF5RequestQueue mRequestQueue = getRequestQueue(context);
		// getCustomerField already ends with the common parameters, so "&appid=" follows them;
		// with no name stored this gives "...&version=2&appid=a1".
		String url = NewSDKInterface.getCustomerField(context) + "&appid="
				+ SDKPreference.getUserInfo(context).getAppId();

		// 0: GET
		KF5JsonObjectRequest kF5JsonObjectRequest = new KF5JsonObjectRequest(0, url,"", new KF5Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
			}
		}, new KF5Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		mRequestQueue.add(kF5JsonObjectRequest);
		
		// Returned right after queuing, exactly as passed in; the response listener does nothing
		// with the reply.
		return strResult;
	}

}
