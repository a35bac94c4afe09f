/*
 * A list row that shows a category string and marks it as selected with a grey background, or as
 * unselected with a white one.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_selectcategory)
public class SelectCategoryItem extends RelativeLayout {
    String model;
    @ViewById
    TextView tvShow;

    public SelectCategoryItem(Context context) {
        super(context);
    }

    /**
     * Every call sets one of the two backgrounds, so a reused row never keeps the previous row's
     * highlight; the options argument is not read here.
     */
    public void bind(String model, boolean isSelected, DisplayImageOptions options) {
        this.model = model;
        tvShow.setText(AllUtil.getSelfValue(model));
        if (isSelected) {
            tvShow.setBackgroundResource(R.color.dilogGray);
        } else {
            tvShow.setBackgroundResource(R.color.white);
        }
    }
}
