/*
 * A list row that shows a HomeTagModel's name in red when the tag is selected and in the normal
 * black text colour otherwise.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.HomeTagModel;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_tag)
public class TagItem extends RelativeLayout {
    @ViewById
    TextView tvTag;
    Context context;


    public TagItem(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Both branches set a colour, so a reused row always matches the current tag's selected state.
     */
    public void bind(HomeTagModel model, DisplayImageOptions options) {
        tvTag.setText(AllUtil.getSelfValue(model.getName()));
        if (model.isSelected()) {
            tvTag.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            tvTag.setTextColor(context.getResources().getColor(R.color.txt_black));
        }
    }
}
