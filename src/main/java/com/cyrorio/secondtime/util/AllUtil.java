/*
 * Static helpers for toasts, null and empty checks on strings, text views and lists, and building
 * image and share URLs, plus instance methods that build Universal Image Loader display options.
 * The three option getters share one field that each call overwrites. getImageloader initialises
 * the global ImageLoader with the default configuration the first time it is needed.
 */
package com.cyrorio.secondtime.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.alipay.Base64;
import com.cyrorio.secondtime.api.HttpUtil;
import com.cyrorio.secondtime.core.AppContext;

import java.util.List;

public class AllUtil {
    public static void printMsg(String s) {
    }

    /**
     * 提示信息
     */
    public static void tip(Context context, String str) {
        // A null message still shows a toast, with the literal text "str = null", instead of
        // throwing.
        if (str == null) {
            Toast.makeText(context, "str = null", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提示信息
     */
    public static void tip(Context context, String str, int t) {
        // t is used as the duration only for real messages; the null fallback is always
        // LENGTH_SHORT.
        if (str == null) {
            Toast.makeText(context, "str = null", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, str, t).show();
        }
    }

    /**
     * 匹配String是否为空
     */
    public static boolean matchString(String s) {
        // True only for non-null, non-empty strings; whitespace such as " " counts as present.
        if (s != null && !s.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 是否不为空
     */
    public static boolean isNUll(String s) {
        // Same test as matchString: true when s is non-null and non-empty.
        if (s != null && !s.equals("")) {
            return true;
        }
        return false;
    }

    public static boolean matchEditText(EditText e) {
        // True when the field is empty, the opposite sense to matchString; a null EditText throws
        // NullPointerException.
        if (e.getText().toString().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean matchTextView(TextView e) {
        if (e.getText().toString().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getText(Object e) {
        // EditText is a TextView subclass, so both branches read text the same way; any other
        // object, null included, gives "".
        if (e instanceof EditText) {
            return ((EditText) e).getText().toString();
        } else if (e instanceof TextView) {
            return ((TextView) e).getText().toString();
        } else {
            return "";
        }
    }

    @SuppressWarnings("rawtypes")
    public static boolean matchList(Object e) {
        boolean result = false;
        // True only for a non-null List with at least one element; arrays and non-List collections
        // give false.
        if (isObjectNotNull(e)) {
            List temp = null;
            if (e instanceof List) {
                temp = (List) e;
                if (temp.size() > 0)
                    result = true;
            }
        }
        return result;
    }

    /**
     * 空置判断
     */
    public static boolean isObjectNotNull(Object e) {
        if (e != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 空白字符串过滤
     */
    public static String getSelfValue(String str) {
        // Maps null to "" so callers can call equals on the result safely.
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * 获取完整图片url
     *
     * @param param 图片相对路径
     * @return 图片url
     */
    public static String getImageUrl(String param) {
        // Null or empty paths return "" rather than the bare base URL; otherwise the path is
        // appended to HttpUtil.getImageUrl() as is.
        if (getSelfValue(param).equals("")) {
            return "";
        } else {
            return HttpUtil.getImageUrl() + getSelfValue(param);
        }
    }

    /**
     * 获取分享网站地址
     * @param topicId
     * @return shareUrl
     */
    public static String getShareUrl(int topicId) {
        String shareUrl = "http://www.appsite.example/Mobile/Share/shareWeb/topicId/";
        // topicId 0 gives "", meaning no share link.
        if (topicId == 0) {
            shareUrl = "";
        } else {
            shareUrl += topicId;
            // For example topicId 42 ends in "/topicId/42", and a non-empty TID adds "/tmId/" plus
            // the Base64 of its bytes.
            if (matchString(AppContext.getInstance().getInfoutil().getTID())) {
                shareUrl += "/tmId/" + Base64.encode(AppContext.getInstance().getInfoutil().getTID().getBytes());
            }
        }
        return shareUrl;
    }

    /**
     * Each getter replaces this field, so callers should keep the returned object instead of
     * relying on the field.
     */
    private DisplayImageOptions options;

    /**
     * Gray placeholder for loading, empty URI and failure, disk caching, RGB_565 at two bytes per
     * pixel instead of four, integer subsampling and EXIF orientation.
     */
    public DisplayImageOptions getOptionNoCircle() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gray_image)
                .showImageForEmptyUri(R.drawable.gray_image)
                .showImageOnFail(R.drawable.gray_image).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
        return options;
    }

    /**
     * Like getOptionNoCircle but with a round gray placeholder and corners rounded by the
     * circle_image dimension in pixels.
     */
    public DisplayImageOptions getOptionWithCircle(Context context) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_circle_gray)
                .showImageForEmptyUri(R.drawable.bg_circle_gray)
                .showImageOnFail(R.drawable.bg_circle_gray).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelOffset(R.dimen.circle_image)))
                .build();
        return options;
    }

    /**
     * Square gray placeholder with corners rounded by the nSize10 dimension.
     */
    public DisplayImageOptions getOptionWithSmallCircle(Context context) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gray_image)
                .showImageForEmptyUri(R.drawable.gray_image)
                .showImageOnFail(R.drawable.gray_image).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelOffset(R.dimen.nSize10)))
                .build();
        return options;
    }

    public static ImageLoader getImageloader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // init runs only when not yet initialised, so an earlier setup elsewhere is kept and
        // returned.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        return loader;
    }

}
