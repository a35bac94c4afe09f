/*
 * Sets up the GalleryFinal picker and opens its gallery or camera screens, with results going to
 * the callback passed in. The constructor derives the selection limit and crop flags from picType,
 * then initGalleryFinal builds the theme, the FunctionConfig kept in a field, and the CoreConfig
 * passed to the static GalleryFinal.init. Each new instance therefore initialises the library
 * again with its own settings, while the open methods reuse this instance's FunctionConfig.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;
import android.graphics.Color;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.galleryfinal.UILImageLoader;
import com.cyrorio.secondtime.galleryfinal.UILPauseOnScrollListener;

public class GalleryFinalUtil {
    /**
     * Request codes that tell the callback which action produced a result.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_CROP = 1002;
    private final int REQUEST_CODE_EDIT = 1003;

    private Context context;
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback;
    FunctionConfig functionConfig;
    private boolean isForceCrop = false;
    private boolean isForceCropEdit = false;
    private int size = 1;


    /**
     * picType -1 means up to six images with forced crop; any other value, including 0 or a
     * negative one, is used directly as the limit, so 3 allows three images without forced crop.
     */
    public GalleryFinalUtil(Context context, GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback, int picType) {
        this.context = context;
        this.mOnHanlderResultCallback = mOnHanlderResultCallback;
        // -1 时最多选6张并强制裁剪，否则按传入数量选择
        if (picType == -1) {
            size = 6;
            isForceCrop = true;
            isForceCropEdit = true;
        } else {
            this.size = picType;
        }
        // Must come after size and the crop flags are set, since the FunctionConfig built there
        // copies them.
        initGalleryFinal();
    }

    private void initGalleryFinal() {
        //设置主题
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.rgb(0xff, 0xb3, 0xb3))
                .setTitleBarTextColor(Color.BLACK)
                .setTitleBarIconColor(Color.BLACK)
                .setFabNornalColor(Color.rgb(0xff, 0xb3, 0xb3))
                .setFabPressedColor(Color.rgb(0x99, 0xb3, 0xb3))
                .setCheckNornalColor(Color.WHITE)
                .setCheckSelectedColor(Color.rgb(0xff, 0xb3, 0xb3))
                .setIconBack(R.mipmap.ic_action_previous_item)
                .setIconRotate(R.mipmap.ic_action_repeat)
                .setIconCrop(R.mipmap.ic_action_crop)
                .setIconCamera(R.mipmap.ic_action_camera)
                .build();

        //配置功能
        functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true)
                .setMutiSelectMaxSize(size)
                .setForceCrop(isForceCrop)
                .setForceCropEdit(isForceCropEdit)
                .build();

        //配置imageloader
        ImageLoader imageloader = new UILImageLoader();
        // Combines the context, the UIL-based loader, the theme and the function config, with
        // debug output off.
        CoreConfig coreConfig = new CoreConfig.Builder(context, imageloader, theme)
                .setDebug(false)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(new UILPauseOnScrollListener(false, true))
                .build();
        // A static call, so the most recently constructed instance decides the library's core
        // settings.
        GalleryFinal.init(coreConfig);
    }

    public void openGalleryMuti() {
        // Selection is capped at size; results reach the constructor's callback with
        // REQUEST_CODE_GALLERY.
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
    }

    public void openGallerySingle() {
        // Shares the gallery request code with openGalleryMuti, so the code alone does not tell
        // single from multi selection.
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
    }

    public void openCamera() {
        // Camera results carry REQUEST_CODE_CAMERA.
        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
    }
}
