// Stand-in for the customer-service SDK's chat-side HttpAPI (not in the first commit): the URL of the init (user login) call, on the help-center address of the saved UserInfo.
package com.zaldarix.internet;

import android.content.Context;

import com.cyvelix.utils.SDKPreference;

public class HttpAPI {
	private static final String INIT_USER = "https://%1$s/sdkmobile/init/user?version=2";

	public static String getInitTicketUserApi(Context context) {
		return String.format(INIT_USER, SDKPreference.getUserInfo(context).getHelpAddress());
	}
}
