/*
 * A single enum instance that starts downloads. Image downloads run a BitmapAsyncTask whose
 * callback shows a long toast naming the images directory when the result is "success". Voice
 * downloads start a FileDownLoadTask with no callback.
 */
package com.zaldarix.internet;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaldarix.api.FileDownLoadCallBack;
import com.zaldarix.model.FilePath;

public enum DownLoadAPI {
    INSTANCE;

    public void startImageDownLoad(final Context context, String url, String fileName) {
        BitmapAsyncTask bitmapAsyncTask = new BitmapAsyncTask(context, new FileDownLoadCallBack() {
            @Override
            public void onResult(String result) {
                // Null and "error" results show nothing.
                if (TextUtils.equals("success", result)) {
                    Toast.makeText(context, "文件保存在:\n" + FilePath.IMAGES_PATH, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Argument order gives the URL as params[0] and the file name as params[1] in
        // doInBackground.
        bitmapAsyncTask.execute(url, fileName);
    }

    public void startVoiceDownLoad(Context context, String url, String fileName) {
        FileDownLoadTask fileDownLoadTask = new FileDownLoadTask(context);
        fileDownLoadTask.execute(url, fileName);
    }
}
