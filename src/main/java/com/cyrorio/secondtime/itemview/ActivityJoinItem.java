/*
 * A square avatar cell whose edge length the caller supplies at bind time, before the avatar image
 * is loaded.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_joinhead)
public class ActivityJoinItem extends RelativeLayout {
    Context context;
    @ViewById
    ImageView logo;

    public ActivityJoinItem(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(Client.EventJoinAvatar model, DisplayImageOptions options, int width) {

        // The cast requires logo to sit directly inside a RelativeLayout; setting both sides to
        // width and reapplying the params makes the avatar a width-by-width square.
        RelativeLayout.LayoutParams params = (LayoutParams) logo.getLayoutParams();

        params.height = width;
        params.width = width;

        logo.setLayoutParams(params);

        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()), logo, options);
    }
}
