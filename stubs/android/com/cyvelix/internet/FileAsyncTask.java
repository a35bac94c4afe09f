// Stand-in for the customer-service SDK's FileAsyncTask (not in the first commit): downloads params[0] into the file params[1] and tells the listener.
package com.cyvelix.internet;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvelix.api.DataLoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileAsyncTask extends AsyncTask<String, Void, String> {
	private WeakReference<Context> mReference;
	private DataLoadListener loadListener;
	private String error;

	public FileAsyncTask(Context context, DataLoadListener loadListener) {
		mReference = new WeakReference<Context>(context);
		this.loadListener = loadListener;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			connection.setConnectTimeout(10000);
			if (connection.getResponseCode() != 200) {
				error = "HTTP " + connection.getResponseCode();
				return null;
			}
			File file = new File(params[1]);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream is = connection.getInputStream();
			OutputStream os = new FileOutputStream(file);
			byte[] bytes = new byte[1024];
			int count;
			while ((count = is.read(bytes)) != -1) {
				os.write(bytes, 0, count);
			}
			os.close();
			is.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			error = e.getMessage();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (loadListener == null || mReference.get() == null) {
			return;
		}
		if (result != null) {
			loadListener.onSuccess(result);
		} else {
			loadListener.onFailure(error);
		}
	}
}
