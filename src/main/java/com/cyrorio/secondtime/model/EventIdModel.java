package com.cyrorio.secondtime.model;

/**
 * The explain JSON of a message that opens an event: {"eventId": id}.
 */
public class EventIdModel {
	private int eventId;

	public int getEventId() {
		return eventId;
	}
}
