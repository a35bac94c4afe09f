/*
 * Shows one image given by the "url" extra, which may be a web address or a local file path.
 * Layout and view ids are looked up by name, and a PhotoViewAttacher on the ImageView finishes the
 * activity on tap. KF5ImageLoader then loads the image while its listener toggles a progress bar,
 * shows a toast for the failure type, and refreshes the attacher once loading completes.
 */
package com.zaldarix.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zaldarix.imageloader.core.KF5ImageLoader;
import com.zaldarix.imageloader.core.assist.FailReason;
import com.zaldarix.imageloader.core.listener.ImageLoadingListener;
import com.zaldarix.photoview.PhotoViewAttacher;
import com.zaldarix.utils.ResourceIDFinder;

public class ImageBrowerActivity extends FragmentActivity{
    private PhotoViewAttacher mAttacher;
    private ImageView imageview;
    private ProgressBar progressbar;
    private String path;
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is
        // added throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        // Called with this activity before the name-based id lookups that follow.
        ResourceIDFinder.init(activity);
        setContentView(ResourceIDFinder.getResLayoutID("activity_image_brower"));
        path = getIntent().getStringExtra("url");
        imageview = (ImageView) findViewById(ResourceIDFinder.getResIdID("image"));
        progressbar = (ProgressBar) findViewById(ResourceIDFinder.getResIdID("loading"));
        mAttacher = new PhotoViewAttacher(imageview);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
        String url = path;
        if (!url.startsWith("http")) {

            url = "file://" + path;

        }
        KF5ImageLoader.getInstance().displayImage(url, imageview,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressbar.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        String message = null;
                        // Each listed failure type maps to its own short Chinese message for the
                        // toast.
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "下载错误";
                                break;
                            case DECODING_ERROR:
                                message = "图片无法显示";
                                break;
                            case NETWORK_DENIED:
                                message = "网络有问题，无法下载";
                                break;
                            case OUT_OF_MEMORY:
                                message = "图片太大无法显示";
                                break;
                            case UNKNOWN:
                                message = "未知的错误";
                                break;
                        }
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT)
                                .show();
                        // Hidden here just as on completion, so a failed load does not leave the
                        // spinner showing.
                        progressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        progressbar.setVisibility(View.GONE);
                        // Refreshes the attacher now that the ImageView holds the loaded bitmap,
                        // which it lacked when the attacher was created.
                        mAttacher.update();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

}
