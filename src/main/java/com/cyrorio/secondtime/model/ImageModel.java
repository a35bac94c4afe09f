package com.cyrorio.secondtime.model;

/**
 * One image: a server image (netUrl true, imageUrl is its address) or a local file (netUrl false,
 * imageUrl is its path). imageToken is the token the server gave for it. Passed between screens as
 * JSON.
 */
public class ImageModel {
	private String imageUrl;
	private String imageToken;
	private boolean netUrl;
	private int width;
	private int height;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageToken() {
		return imageToken;
	}

	public void setImageToken(String imageToken) {
		this.imageToken = imageToken;
	}

	public boolean isNetUrl() {
		return netUrl;
	}

	public void setNetUrl(boolean netUrl) {
		this.netUrl = netUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
