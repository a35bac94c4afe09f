/*
 * Sends requests and image uploads through one shared instance. getPageData packs a command number
 * into four bytes, lowest first, and hands them with the body to a new HttpThread; uploads put
 * files into AjaxParams for FinalUtil at the upload address. The last three methods split a reply
 * into its first int, its second int and the rest.
 */
package com.cyrorio.secondtime.api;

import android.content.Context;

import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * A request is the command number as 4 little-endian bytes followed by the protobuf bytes; a
 * reply is [int status][int second][protobuf bytes], ints little-endian.
 */
public class Api implements Server {
	private static Api api;
	private Context context;

	private Api(Context context) {
		this.context = context;
	}

	public static synchronized Api getInstance(Context context) {
		if (api == null) {
			// Keeps the application context, not the caller's activity.
			api = new Api(context.getApplicationContext());
		} else {
			api.context = context.getApplicationContext();
		}
		return api;
	}

	@Override
	public void getPageData(int index, byte[] data, DataCallback listener,
			String type, boolean isLoading) {
		byte[] code = new byte[4];
		for (int i = 0; i < 4; i++) {
			// Index 258 becomes bytes 2, 1, 0, 0: each shift moves the next eight bits down and
			// the cast keeps only those.
			code[i] = (byte) (index >> (8 * i));
		}
		// A null body becomes an empty array, so the request still carries the command bytes.
		new HttpThread(context, code, data == null ? new byte[0] : data,
				listener, type, isLoading).start();
	}

	/**
	 * Uploads the image file at path; index comes back to the listener unchanged.
	 */
	@Override
	public void uploadImage(String path, UploadImageCallback listener,
			int index, String type, boolean isLoading) {
		// A null path fails at once with an empty message and the caller's index; no request
		// starts.
		if (path == null) {
			listener.uploadFailed("", type, index);
			return;
		}
		upload(new File(path), listener, index, type, isLoading);
	}

	@Override
	public void uploadImage(File file, UploadImageCallback listener,
			String type, boolean isLoading) {
		upload(file, listener, 0, type, isLoading);
	}

	/**
	 * All files go in one request, as file0, file1, ...
	 */
	@Override
	public void uploadImage(List<String> list, UploadImageCallback listener,
			String type, boolean isLoading) {
		AjaxParams params = new AjaxParams();
		try {
			// The first file that cannot be added aborts the whole upload before any request is
			// made, reported with index 0.
			for (int i = 0; i < list.size(); i++) {
				params.put("file" + i, new File(list.get(i)));
			}
		} catch (FileNotFoundException e) {
			if (listener != null) {
				listener.uploadFailed(e.getMessage(), type, 0);
			}
			return;
		}
		new FinalUtil(context, HttpUtil.getUploadUrl(), params, listener, 0,
				type, isLoading);
	}

	private void upload(File file, UploadImageCallback listener, int index,
			String type, boolean isLoading) {
		AjaxParams params = new AjaxParams();
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			if (listener != null) {
				listener.uploadFailed(e.getMessage(), type, index);
			}
			return;
		}
		new FinalUtil(context, HttpUtil.getUploadUrl(), params, listener,
				index, type, isLoading);
	}

	public byte[] toByteArrayFromInputStream(InputStream is) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = is.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
		} finally {
			is.close();
		}
		return output.toByteArray();
	}

	public int getFirstInt(byte[] all) {
		// Math.min trims the range for short replies: a 3-byte array gives toInt a 3-byte slice
		// rather than a zero-padded 4-byte one.
		return HttpThread.toInt(Arrays.copyOfRange(all, 0, Math.min(4, all.length)));
	}

	public int getSecondInt(byte[] all) {
		return HttpThread.toInt(Arrays.copyOfRange(all, Math.min(4, all.length),
				Math.min(8, all.length)));
	}

	public byte[] getDataFromByte(byte[] all) {
		// Bytes after the two header ints; a reply of 8 bytes or fewer gives an empty array.
		return Arrays.copyOfRange(all, Math.min(8, all.length), all.length);
	}
}
