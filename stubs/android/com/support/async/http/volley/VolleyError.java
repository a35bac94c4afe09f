// Stand-in for the customer-service SDK's renamed copy of Volley's VolleyError: hands on to com.android.volley.VolleyError, keeping its message and cause.
package com.support.async.http.volley;

public class VolleyError extends com.android.volley.VolleyError {

	public VolleyError(com.android.volley.VolleyError error) {
		super(error.getMessage(), error);
	}
}
