/*
 * Declares the request calls: one paged data request sending raw bytes to a DataCallback, and
 * three uploadImage overloads reporting through UploadImageCallback, each with a type tag and a
 * loading flag.
 */
package com.cyrorio.secondtime.api;

import java.io.File;
import java.util.List;

public interface Server {
	public void getPageData(int index,byte[] data,DataCallback listener,String type,boolean isLoading);
	public void uploadImage(String actionType, UploadImageCallback listener,int index,String type,boolean isLoading);
	public void uploadImage(File file,UploadImageCallback listener,String type,boolean isLoading);
	public void uploadImage(List<String> list,UploadImageCallback listener,String type,boolean isLoading);
	

}
