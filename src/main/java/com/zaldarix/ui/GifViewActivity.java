/*
 * Shows a GIF named by the "path" intent extra. onCreate reads only the file's bounds, sizes the
 * GifView's layout params to its pixel width and height, then hands the same path to the view.
 */
package com.zaldarix.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldarix.chat.R;
import com.zaldarix.view.GifView;

public class GifViewActivity extends Activity {

    private GifView gifview;

    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_view);
        gifview = (GifView) findViewById(R.id.gif_view);
        path = getIntent().getStringExtra("path");
        BitmapFactory.Options option = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating a bitmap.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);
        ViewGroup.LayoutParams layoutParams = gifview.getLayoutParams();
        layoutParams.width = option.outWidth;
        layoutParams.height = option.outHeight;
        gifview.setLayoutParams(layoutParams);
        gifview.setMoviePath(path);
    }
}
