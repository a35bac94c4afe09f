package com.cyrorio.secondtime.model;

/**
 * The explain JSON of a message that opens a service: {"postId": id}.
 */
public class PostIdModel {
	private int postId;

	public int getPostId() {
		return postId;
	}
}
