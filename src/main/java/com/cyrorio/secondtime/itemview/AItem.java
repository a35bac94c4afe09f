/*
 * A list row whose image, when tapped, opens a full-screen preview that starts from the image's
 * on-screen bounds. bind records the row index and loads one fixed remote image into img. The
 * click handler uses that index to find the row inside the hosting AActivity's list, packs a
 * one-entry image list and the bounds into an Intent, and starts PreviewImage with type 1.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.activity.AActivity;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.view.showimage.ImageBDInfo;
import com.cyrorio.secondtime.view.showimage.ImageInfo;
import com.cyrorio.secondtime.view.showimage.PreviewImage;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.a)
public class AItem extends RelativeLayout {
    Context context;
    @ViewById
    ImageView img;
    private int index;

    private ArrayList<ImageInfo> data;
    ImageInfo temp;

    @Click
    void img(){
        data = new ArrayList<ImageInfo>();
        temp = new ImageInfo();
        temp.url = "http://img4q.duitang.com/uploads/item/201408/11/20140811141753_iNtAF.jpeg";
        temp.width = 1280;
        temp.height = 720;

        data.add(temp);

        AllUtil.tip(context, "click");

        // The view must be created with an AActivity as its context, otherwise this cast throws
        // ClassCastException.
        AActivity activity = ((AActivity)context);
        View firstChild = activity.getList().getRefreshableView().getChildAt(0);
        int top = firstChild.getTop();
        int firstVisiblePosition = activity.getList().getRefreshableView().getFirstVisiblePosition();
        bdInfo.x = img.getLeft();
        // Treats every row as 70dp tall, with the image 7dp below the row top. For density 2,
        // index 5, first visible position 3, first child top -20 and list top 100, y is -20 +
        // 2*140 + 14 + 100 = 374.
        bdInfo.y = top
                + (index - firstVisiblePosition) * dip2px(70) + dip2px(7) + activity.getList().getRefreshableView().getTop();

        // These are the sizes declared in the layout, not measured ones, so they are real pixel
        // sizes only when the layout gives img fixed dimensions.
        bdInfo.width = img.getLayoutParams().width;
        bdInfo.height = img.getLayoutParams().height;

        Intent intent = new Intent();
        intent.setClass(context, PreviewImage.class);
        intent.putExtra("data",data);
        intent.putExtra("bdinfo",bdInfo);
        intent.putExtra("index", index);
        intent.putExtra("type",1);
        context.startActivity(intent);
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: 7dp at density 1.5
     * gives 10.5 + 0.5 = 11px.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dip(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Created once in the constructor and overwritten on every tap.
     */
    private ImageBDInfo bdInfo;

    public AItem(Context context) {
        super(context);
        this.context = context;
        bdInfo = new ImageBDInfo();
    }

    String model;

    public void bind(String model, DisplayImageOptions options,int index) {
        this.index = index;
        this.model = model;
        DisplayImageOptions sendoptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(0) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(0)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(0) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build(); // 创建配置过得DisplayImageOption对象
        AllUtil.getImageloader(context).displayImage("http://img4q.duitang.com/uploads/item/201408/11/20140811141753_iNtAF.jpeg", img, sendoptions);
    }
}
