/*
 * Runs one binary request on a worker thread: it writes the code bytes and then the data bytes to
 * a connection from HttpUtil, and on HTTP 200 reads the whole reply and splits it through Api into
 * a first int, a second int and a payload. The result goes to a DataBackHander as a DataModel
 * message, so DataCallback runs on the thread that built this object. toByteArray and toInt are
 * standalone helpers.
 */
package com.cyrorio.secondtime.api;

import android.content.Context;
import android.os.Message;

import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.DataModel;
import com.cyrorio.secondtime.util.LogUtils;
import com.cyrorio.secondtime.util.ShowProgress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpThread extends Thread {
	Context context;
	private String TAG = "HttpThread";
	private ShowProgress showProgress;
	byte[] code;
	byte[] data;
	DataCallback listener;
	boolean isLoading;
	String type;
	DataBackHander hander;

	public HttpThread(Context context, byte[] code, byte[] data,
			DataCallback listener, String type, boolean isLoading) {
		this.context = context;
		showProgress = new ShowProgress(context);
		this.code = code;
		this.data = data;
		this.listener = listener;
		this.isLoading = isLoading;
		this.type = type;
		if(hander == null){
			// Made in the constructor so it binds to the caller's Looper, not the worker's.
			hander = new DataBackHander(listener, type,isLoading);
		}
	}

	@Override
	public void run() {
		super.run();
		// Opened before the try so the finally block can disconnect it.
		HttpURLConnection connection = HttpUtil.getHttpURLConnection();
		try {
			if (isLoading) {
				showProgress.showLoadingProgressDialog();
			}
			OutputStream os = connection.getOutputStream();
			os.write(code);
			os.write(data);
			os.flush();
			os.close();
			// From here code is the HTTP status, shadowing the request byte field.
			int code = connection.getResponseCode();
			switch (code) {
			case 200:
				InputStream is = connection.getInputStream();
				// 获取服务器传回的所有数据
				byte[] all = Api.getInstance(context)
						.toByteArrayFromInputStream(is);
				byte[] data = Api.getInstance(context)
						.getDataFromByte(all);
				int firstCode = Api.getInstance(context).getFirstInt(all);
				int secondCode = Api.getInstance(context)
						.getSecondInt(all);
				LogUtils.v(TAG, firstCode+"-----value-----"+secondCode);
				// Example: first code 1 posts what 200 with the payload, leading to dataSuccess; 2
				// posts what 100, leading to dataFailed; any other value posts nothing.
				switch (firstCode) {
				case 1:
					if (isLoading) {
						showProgress.dismissProgressDialog();
					}

					// Parsed only to log the server message; the raw payload is what gets
					// forwarded. A parse failure thrown as an IOException ends in the catch as
					// what 300.
					Client.PbResDefault defaultBase = Client.PbResDefault
							.parseFrom(data);
					Client.PbBaseServerInfo info = defaultBase
							.getBaseServerInfo();
					// 请求成功返回数据
					LogUtils.v(TAG, info.getMsg() + "-----success-----"
							+ info.getCode());
					
					Message msg = new Message();
					DataModel dataModel = new DataModel();
					dataModel.setBytes(data);
					dataModel.setType(type);
					msg.what = 200;
					msg.obj = dataModel;
					hander.sendMessage(msg);
					break;
				case 2:
					if (isLoading) {
						showProgress.dismissProgressDialog();
					}
					Client.PbResDefault defaultBase1 = Client.PbResDefault
							.parseFrom(data);
					Client.PbBaseServerInfo info1 = defaultBase1
							.getBaseServerInfo();
					LogUtils.v(TAG, info1.getMsg() + "-----failed-----"
							+ info1.getCode());
					Message msg_error = new Message();
					DataModel errorModel = new DataModel();
					errorModel.setBytes(data);
					errorModel.setType(type);
					msg_error.what = 100;
					msg_error.obj = errorModel;
					hander.sendMessage(msg_error);
					break;
				default:
					break;
				}

				break;

			default:
				Message unknow_error = new Message();
				DataModel unknow = new DataModel();
				// Any non-200 status sends null bytes, so dataFailed gets null data.
				unknow.setBytes(null);
				unknow.setType(type);
				unknow_error.what = 100;
				unknow_error.obj = unknow;
				hander.sendMessage(unknow_error);
				if (isLoading) {
					showProgress.dismissProgressDialog();
				}
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (isLoading) {
				showProgress.dismissProgressDialog();
			}
			Message msg_error = new Message();
			// An I/O error is sent as what 300 with null bytes.
			DataModel ioModel = new DataModel();
			ioModel.setType(type);
			msg_error.what = 300;
			msg_error.obj = ioModel;
			hander.sendMessage(msg_error);
			LogUtils.v(TAG, "====IOException===");
		} finally {
			connection.disconnect();
		}

	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1.
	 */
	public static byte[] toByteArray(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
		}

		return output.toByteArray();
	}

	/**
	 * Treats the array as little-endian: {0x01, 0x02} gives 1 + (2 << 8) = 513, and an empty array
	 * gives 0. Past four bytes Java masks the shift to five bits, so byte 4 is added at shift 0.
	 */
	public static int toInt(byte[] bRefArr) {

		int iOutcome = 0;
		byte bLoop;
		for (int i = 0; i < bRefArr.length; i++) {
			// 将每个字节依次移位
			bLoop = bRefArr[i];
			// 往高位游,一个字节8位
			iOutcome += (bLoop & 0xFF) << (8 * i);
		}
		return iOutcome;
	}
}
