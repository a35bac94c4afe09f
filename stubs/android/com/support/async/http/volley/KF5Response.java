// Stand-in for the customer-service SDK's renamed copy of Volley's Response listeners: Listener hands on to com.android.volley.Response.Listener; ErrorListener gets the renamed VolleyError.
package com.support.async.http.volley;

import com.android.volley.Response;

public class KF5Response {

	public interface Listener<T> extends Response.Listener<T> {
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}
