/*
 * Configures the image loader once. ResourceIDFinder is initialised first because the display
 * options look drawables up by name; then the default options and a cache configuration are built
 * and passed to the KF5ImageLoader singleton.
 */
package com.cyvelix.init;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvelix.utils.ResourceIDFinder;
import com.support.imageloader.core.KF5ImageLoader;
import com.support.imageloader.core.SupportDisplayImageOptions;
import com.support.imageloader.core.SupportImageLoaderConfiguration;

public class CYVELIXInitializer {
    public static void initialize(Context context) {
        ResourceIDFinder.init(context);

        // One drawable serves both for empty URIs and while loading; RGB_565 stores 2 bytes per
        // pixel with no alpha, half of ARGB_8888.
        SupportDisplayImageOptions options = new SupportDisplayImageOptions.Builder()
                .showImageForEmptyUri(ResourceIDFinder.getResDrawableID("image_loading")) //resource or drawable
                .showImageOnFail(ResourceIDFinder.getResDrawableID("image_loading_failed")) //resource or drawable
                .showImageOnLoading(ResourceIDFinder.getResDrawableID("image_loading")) //resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // The disk cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes and at 30 files.
        SupportImageLoaderConfiguration config = new SupportImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .diskCacheSize(10 * 1024 * 1024)
                .diskCacheFileCount(30)
                .build();
        KF5ImageLoader.getInstance().init(config);
    }
}
