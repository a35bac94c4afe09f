/*
 * Shows one visitor's avatar: bind resizes logo to a width x width square and loads the head image
 * URL into it with the given display options.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.VisitorModel;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_joinhead)
public class ViistorHeadtem extends RelativeLayout {

    @ViewById
    ImageView logo;
    Context context;

    public ViistorHeadtem(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(VisitorModel model, DisplayImageOptions options, int width) {
        // The cast expects logo's parent to be a RelativeLayout; the same params object is edited
        // and set back so the new size takes effect.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        p.height = width;
        p.width = width;
        logo.setLayoutParams(p);
        AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getHead()), logo, options);
    }
}
