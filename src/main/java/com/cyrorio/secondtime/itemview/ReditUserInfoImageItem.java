/*
 * Shows one cell in a grid of user images being edited, with a delete icon. The last position acts
 * as a fixed slot that shows the launcher icon and no delete icon. The other cells load their
 * image from a network or local path and report delete taps to the adapter's listener by position.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.EditUserInfoImageAdapter;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_edituserinfoimage)
public class ReditUserInfoImageItem  extends RelativeLayout {
    @ViewById
    ImageView delete;
    @ViewById
    ImageView logo;
    Context context;
    ImageModel model;
    EditUserInfoImageAdapter.EditUserInfoImageListener listener;
    int position;
    public ReditUserInfoImageItem(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(ImageModel model,  int size, int position, DisplayImageOptions options, int width_image,
                     EditUserInfoImageAdapter.EditUserInfoImageListener listener){
        this.model = model;
        this.listener = listener;
        this.position = position;
        // Makes the image square at width_image pixels by editing its existing RelativeLayout
        // params.
        RelativeLayout.LayoutParams params = (LayoutParams) logo.getLayoutParams();
        params.height = width_image;
        params.width = width_image;
        logo.setLayoutParams(params);
        // The final slot is treated as the add slot. For example, with size 4, positions 0 to 2
        // show images and position 3 shows the launcher icon.
        if(position == size -1){
            delete.setVisibility(GONE);
            logo.setImageResource(R.mipmap.ic_launcher);
        }else{
            delete.setVisibility(VISIBLE);
            String url;
            if(model.isNetUrl()){
                url = AllUtil.getImageUrl(model.getImageUrl());
            }else{
                // A local path gets the file scheme so that the image loader reads it from disk
                // rather than treating it as a web address.
                url = "file://" + model.getImageUrl();
            }
            AllUtil.getImageloader(context).displayImage(url, logo, options);
        }
    }

    @Click
    void delete(){
        // Reports the position from the latest bind; the listener removes or handles that image.
        listener.deleteImage(position);
    }
}
