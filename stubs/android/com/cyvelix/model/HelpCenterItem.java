// Stand-in for the customer-service SDK's HelpCenterItem (not in the first commit): one help-center row, its id as key and its title as value.
package com.cyvelix.model;

public class HelpCenterItem {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
