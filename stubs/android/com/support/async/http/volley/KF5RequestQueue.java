// Stand-in for the customer-service SDK's renamed copy of Volley's RequestQueue: hands on to com.android.volley.RequestQueue.
package com.support.async.http.volley;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

public class KF5RequestQueue extends RequestQueue {

	public KF5RequestQueue(Cache cache, Network network) {
		super(cache, network);
	}
}
