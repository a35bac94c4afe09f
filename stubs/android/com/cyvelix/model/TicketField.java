// Stand-in for the customer-service SDK's TicketField (not in the first commit): one custom ticket field as the server describes it.
package com.cyvelix.model;

import org.json.JSONObject;

public class TicketField {
	private final JSONObject json;

	public TicketField(JSONObject json) {
		this.json = json;
	}
}
