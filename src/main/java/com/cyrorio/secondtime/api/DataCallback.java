/*
 * Receives a request's response bytes and type tag, on success or failure.
 */
package com.cyrorio.secondtime.api;

public interface DataCallback {

	public void dataSuccess(byte[] data,String type);
	public void dataFailed(byte[] data,String type);
}
