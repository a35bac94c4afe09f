/*
 * Shows one image of a user's picture list as a square thumbnail and opens a full-screen viewer of
 * the whole list on tap. bind picks the entry at position, resizes logo to width_image on both
 * sides and loads it either as a network URL through AllUtil.getImageUrl or as a local file path.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_userinfoimage)
public class UserInfoImageItem extends RelativeLayout {

    @ViewById
    ImageView logo;
    Context context;
    private GoPage page;

    public UserInfoImageItem(Context context) {
        super(context);
        this.context = context;
        this.page = new GoPage();
    }

    ImageModel model;

    public void bind(final List<ImageModel> list, int size, final int position, DisplayImageOptions options, int width_image) {
        // position must be a valid index into list, otherwise list.get throws
        // IndexOutOfBoundsException.
        model = list.get(position);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        p.height = width_image;
        p.width = width_image;
        logo.setLayoutParams(p);
        logo.setTag(String.valueOf(position));
        logo.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The big-image viewer opens only when AllUtil.isObjectNotNull(list) returns
                        // true. It receives every URL so it can start at the tapped position.
                        if (AllUtil.isObjectNotNull(list)) {
                            List<String> images = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                images.add(list.get(i).getImageUrl());
                            }
                            page.goBigImage(context, images, position);
                        }
                    }
                }
        );
        if (model.isNetUrl()) {
            AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getImageUrl()), logo, options);
        } else {
            String imgUrl = "file://" + model.getImageUrl();
            AllUtil.getImageloader(context).displayImage(imgUrl, logo, options);
        }
    }
}
