// Stand-in for the customer-service SDK's HttpRequestCallBack (not in the first commit): the reply text of a help-center request, or the error text.
package com.cyvelix.internet;

public interface HttpRequestCallBack {
	void onSuccess(String result);

	void onFailure(String result);
}
