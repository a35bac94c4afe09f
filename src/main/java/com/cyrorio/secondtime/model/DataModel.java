package com.cyrorio.secondtime.model;

/**
 * A reply's protobuf bytes with the tag of the request they answer.
 */
public class DataModel {
	private byte[] bytes;
	private String type;

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
