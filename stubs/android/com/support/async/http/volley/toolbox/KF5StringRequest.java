// Stand-in for the customer-service SDK's renamed copy of Volley's StringRequest: hands on to com.android.volley.toolbox.StringRequest.
package com.support.async.http.volley.toolbox;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.support.async.http.volley.KF5Response;
import com.support.async.http.volley.VolleyError;

public class KF5StringRequest extends StringRequest {

	public KF5StringRequest(int method, String url, KF5Response.Listener<String> listener,
			KF5Response.ErrorListener errorListener) {
		super(method, url, listener, toVolley(errorListener));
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
