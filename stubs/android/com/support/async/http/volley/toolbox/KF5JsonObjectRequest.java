// Stand-in for the customer-service SDK's renamed copy of Volley's JsonObjectRequest: hands on to com.android.volley.toolbox.JsonObjectRequest.
package com.support.async.http.volley.toolbox;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.support.async.http.volley.KF5Response;
import com.support.async.http.volley.VolleyError;

import org.json.JSONObject;

public class KF5JsonObjectRequest extends JsonObjectRequest {

	public KF5JsonObjectRequest(int method, String url, String requestBody, KF5Response.Listener<JSONObject> listener,
			KF5Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, toVolley(errorListener));
	}

	private static Response.ErrorListener toVolley(final KF5Response.ErrorListener errorListener) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				if (errorListener != null) {
					// Unlike Volley, listeners get a wrapper whose networkResponse is null;
					// Volley's actual error, such as a TimeoutError, is only its cause.
					errorListener.onErrorResponse(new VolleyError(error));
				}
			}
		};
	}
}
