// Stand-in for the customer-service SDK's FieldCallBack (not in the first commit): receives the custom ticket fields, or the error text.
package com.cyvelix.api;

import com.cyvelix.model.TicketField;

import java.util.List;

public interface FieldCallBack {
	void success(List<TicketField> fields);

	void failure(String message);
}
