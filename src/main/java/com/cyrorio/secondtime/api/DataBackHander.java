/*
 * Carries results from HttpThread's worker to a DataCallback: the handler runs on the Looper of
 * the thread that built it, and each message holds a DataModel with payload bytes and a type tag.
 */
package com.cyrorio.secondtime.api;

import android.os.Handler;
import android.os.Message;

import com.cyrorio.secondtime.model.DataModel;
import com.cyrorio.secondtime.util.AllUtil;

public class DataBackHander extends Handler{
	boolean isLoading;
	DataCallback listener;
	String type;
	
	
	public DataBackHander(DataCallback listener,String type,boolean isLoading) {
		super();
		this.listener = listener;
		this.isLoading = isLoading;
		this.type = type;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		 // what 200 goes to dataSuccess, 300 and unlisted codes go to dataFailed, passing the bytes
		 // and type carried in the DataModel.
		 switch (msg.what) {
		case 200:
			DataModel dataModel = (DataModel) msg.obj;
			// A message without a model reaches no callback.
			if(AllUtil.isObjectNotNull(dataModel)){
				listener.dataSuccess(dataModel.getBytes(),dataModel.getType());
			}
			break;
		case 300:
			DataModel failedModel = (DataModel) msg.obj;
			if(AllUtil.isObjectNotNull(failedModel)){
				listener.dataFailed(failedModel.getBytes(),failedModel.getType());
			}
			break;
		// HttpThread posts 100 when the server's first code is 2 or the HTTP status is not 200, so
		// both land here.
		default:
			DataModel errorModel = (DataModel) msg.obj;
			if(AllUtil.isObjectNotNull(errorModel)){
				listener.dataFailed(errorModel.getBytes(), errorModel.getType());
			}
			break;
		}
	}
	

}
