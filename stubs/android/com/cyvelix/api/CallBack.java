// Stand-in for the customer-service SDK's CallBack (not in the first commit): the init call's result, with the raw reply text.
package com.cyvelix.api;

public interface CallBack {
	void onSuccess(String result);

	void onFailure(String result);
}
