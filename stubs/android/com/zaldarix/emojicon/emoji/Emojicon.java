// Stand-in for the customer-service SDK's copy of the Emojicon library's Emojicon (no registry serves that library): one emoji as the text it shows.
package com.zaldarix.emojicon.emoji;

public class Emojicon {
	private final String emoji;

	public Emojicon(String emoji) {
		this.emoji = emoji;
	}

	public String getEmoji() {
		return emoji;
	}
}
