// Stand-in for the customer-service SDK's renamed copy of Volley's AuthFailureError: hands on to com.android.volley.AuthFailureError.
package com.support.async.http.volley;

public class AuthFailureError extends com.android.volley.AuthFailureError {
}
