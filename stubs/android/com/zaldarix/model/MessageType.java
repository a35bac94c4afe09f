// Stand-in for the customer-service SDK's MessageType (not in the first commit): the kinds of chat rows; KF5DBHelper stores them by name.
package com.zaldarix.model;

public enum MessageType {
	TEXT, IMAGE, VOICE, GIF, FILE, MAP, DATE, SYSTEM
}
