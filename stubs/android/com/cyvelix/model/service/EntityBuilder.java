// Stand-in for the customer-service SDK's EntityBuilder (not in the first commit): JSON reads that give a default instead of throwing.
package com.cyvelix.model.service;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntityBuilder {

	/** An empty array when the key is missing or not an array. */
	public static JSONArray safeArray(JSONObject json, String key) {
		JSONArray array = json.optJSONArray(key);
		return array == null ? new JSONArray() : array;
	}

	/** null when the key is missing or null. */
	public static String safeGet(JSONObject json, String key) {
		if (!json.has(key) || json.isNull(key)) {
			return null;
		}
		return json.optString(key);
	}

	/**
	 * -100 when the key is missing, null or not a number: for "next_page" that means there is no
	 * further page.
	 */
	public static int safeInt(JSONObject json, String key) {
		if (!json.has(key) || json.isNull(key)) {
			return -100;
		}
		return json.optInt(key, -100);
	}
}
