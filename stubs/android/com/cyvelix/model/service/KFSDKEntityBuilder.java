// Stand-in for the customer-service SDK's KFSDKEntityBuilder (not in the first commit): builds the SDK's models from server JSON.
package com.cyvelix.model.service;

import com.cyvelix.model.TicketField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class KFSDKEntityBuilder extends EntityBuilder {

	public static List<TicketField> buildTicketFields(JSONArray array) throws JSONException {
		List<TicketField> list = new ArrayList<TicketField>();
		for (int i = 0; i < array.length(); i++) {
			list.add(new TicketField(array.getJSONObject(i)));
		}
		return list;
	}
}
