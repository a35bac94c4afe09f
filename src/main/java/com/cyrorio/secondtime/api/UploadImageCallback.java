/*
 * Receives an upload's reply text with the caller's type tag and index.
 */
package com.cyrorio.secondtime.api;

public interface UploadImageCallback {
	public void uploadSuccess(String data,String type,int index);

	public void uploadFailed(String data,String type,int index);
}
