// Stand-in for the customer-service SDK's HttpRequest (not in the first commit): sends the help-center GET requests on the caller's queue, tagged with the caller's context.
package com.cyvelix.internet;

import android.content.Context;

import com.support.async.http.volley.KF5RequestQueue;
import com.support.async.http.volley.KF5Response;
import com.support.async.http.volley.VolleyError;
import com.support.async.http.volley.toolbox.KF5StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpRequest {
	private static HttpRequest instance;

	public static synchronized HttpRequest getInstance() {
		if (instance == null) {
			instance = new HttpRequest();
		}
		return instance;
	}

	/** The keyword goes into the query URL-encoded as UTF-8. */
	public void sendSearchDocumentRequest(Context context, String keyword, KF5RequestQueue queue, HttpRequestCallBack callBack) {
		String query;
		try {
			query = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			query = keyword;
		}
		sendGetRequest(context, NewSDKInterface.getSearchDocument(query, context), queue, callBack);
	}

	public void sendGetTicketPostByIDRequest(Context context, String id, int page, int pageSize, KF5RequestQueue queue,
			HttpRequestCallBack callBack) {
		sendGetRequest(context, NewSDKInterface.getOrderPostById(id, page, pageSize, context), queue, callBack);
	}

	public void sendGetTicketPostListRequest(Context context, int page, int pageSize, KF5RequestQueue queue,
			HttpRequestCallBack callBack) {
		sendGetRequest(context, NewSDKInterface.getAllPostsList(context, page, pageSize), queue, callBack);
	}

	private void sendGetRequest(Context context, String url, KF5RequestQueue queue, final HttpRequestCallBack callBack) {
		// 0: GET
		KF5StringRequest request = new KF5StringRequest(0, url, new KF5Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				callBack.onSuccess(response);
			}
		}, new KF5Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.onFailure(error.getMessage());
			}
		});
		request.setTag(context);
		queue.add(request);
	}
}
