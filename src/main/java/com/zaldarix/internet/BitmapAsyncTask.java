/*
 * Downloads the URL in params[0] on a background thread into FilePath.IMAGES_PATH + params[1]. The
 * result is "success", "error" when the network check fails, or null for a rejected path, non-200
 * reply or exception. Before connecting, canonical paths are compared so that names resolving
 * outside the images directory are refused. onPostExecute passes the result to the callback unless
 * the task was cancelled.
 */
package com.zaldarix.internet;

import android.content.Context;
import android.os.AsyncTask;

import com.zaldarix.api.FileDownLoadCallBack;
import com.zaldarix.model.FilePath;
import com.cyvelix.utils.Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapAsyncTask extends AsyncTask<String, Void, String> {
    private FileDownLoadCallBack callBack;
    /**
     * Held weakly so the task does not keep the context alive; get() can return null once the
     * context is collected.
     */
    private WeakReference<Context> mReference;

    public BitmapAsyncTask(Context context, FileDownLoadCallBack callBack) {
        mReference = new WeakReference<>(context);
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(String... params) {
        if (!Utils.isNetworkUable(mReference.get())) {
            return "error";
        }
        HttpURLConnection httpURLConnection = null;
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
            // The check runs before any network work; for example, "../a.jpg" resolves to the
            // images directory's parent and returns null.
            if (!isInsideImagesPath(new File(FilePath.IMAGES_PATH + params[1]))) {
                return null;
            }
            URL url = new URL(params[0]);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(10000);
            // Any status other than 200 skips the body and falls through to return null.
            if (httpURLConnection.getResponseCode() == 200) {
                is = httpURLConnection.getInputStream();
                File file = new File(FilePath.IMAGES_PATH + params[1]);
                if (!file.exists()) {
                    // Creates parent directories only for a new file; an existing file is
                    // truncated by the FileOutputStream.
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                // Copies in 1 KB chunks, writing only the temp bytes actually read.
                byte[] bytes = new byte[1024];
                int temp;
                while ((temp = is.read(bytes)) != -1) {
                    fileOutputStream.write(bytes, 0, temp);
                }
                if (is != null) {
                    is.close();
                }
                fileOutputStream.flush();
                // The finally block closes these again through closeQuietly, which ignores
                // IOException.
                fileOutputStream.close();
                return "success";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(fileOutputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return null;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Canonicalises both paths, so ".." segments and symlinks are resolved before the prefix test.
     */
    private static boolean isInsideImagesPath(File file) throws java.io.IOException {
        String base = new File(FilePath.IMAGES_PATH).getCanonicalPath();
        if (FilePath.IMAGES_PATH.endsWith("/") || FilePath.IMAGES_PATH.endsWith(File.separator)) {
            // When IMAGES_PATH ends with a separator, the base does too, so "/x/images/" accepts
            // "/x/images/a.png" but not "/x/images2/a.png".
            base = base.endsWith(File.separator) ? base : base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A cancelled task never calls the callback.
        if (isCancelled()) {
            return;
        }
        if (callBack != null) {
            callBack.onResult(s);
        }
    }
}
