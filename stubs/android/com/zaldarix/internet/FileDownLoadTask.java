// Stand-in for the customer-service SDK's FileDownLoadTask (not in the first commit): downloads a voice clip (params[0] the URL, params[1] a file name) into FilePath.SAVE_RECORDER.
package com.zaldarix.internet;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvelix.utils.Utils;
import com.zaldarix.model.FilePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownLoadTask extends AsyncTask<String, Void, String> {
	private WeakReference<Context> mReference;

	public FileDownLoadTask(Context context) {
		mReference = new WeakReference<Context>(context);
	}

	/** "success" once the file is written, "error" with no network, null otherwise. */
	@Override
	protected String doInBackground(String... params) {
		if (!Utils.isNetworkUable(mReference.get())) {
			return "error";
		}
		try {
			File dir = new File(FilePath.SAVE_RECORDER);
			File file = new File(dir, params[1]);
			// A name that leads out of the recorder folder, such as "../x.amr", is refused.
			if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
				return null;
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			connection.setConnectTimeout(10000);
			if (connection.getResponseCode() != 200) {
				return null;
			}
			dir.mkdirs();
			// Written under a temporary name first, so a half-downloaded clip is never taken for a whole one.
			File part = new File(dir, params[1] + ".part");
			InputStream is = connection.getInputStream();
			OutputStream os = new FileOutputStream(part);
			byte[] bytes = new byte[1024];
			int count;
			while ((count = is.read(bytes)) != -1) {
				os.write(bytes, 0, count);
			}
			os.close();
			is.close();
			return part.renameTo(file) ? "success" : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
