// Stand-in for the customer-service SDK's DataLoadListener (not in the first commit): told how a file download ended.
package com.cyvelix.api;

public interface DataLoadListener {
	/** result is the path of the written file. */
	void onSuccess(String result);

	/** result is the error text. */
	void onFailure(String result);
}
