package com.cyrorio.secondtime.model;

/**
 * The reply text of an image upload: {"status": 1, "token": token} on success.
 */
public class UploadImageBackModel {
	private int status;
	private String token;

	public int getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}
}
