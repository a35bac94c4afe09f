// Stand-in for the customer-service SDK's FileDownLoadCallBack (not in the first commit): the result of a file download ("success", "error" or null).
package com.zaldarix.api;

public interface FileDownLoadCallBack {
	void onResult(String result);
}
