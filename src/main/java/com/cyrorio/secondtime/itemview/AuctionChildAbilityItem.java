/*
 * A single child entry row that shows the entry title, pink when the model is selected and black
 * otherwise, so binding again after a selection change is what updates the highlight.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.AuctionAbilityModel;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_auctionchildability)
public class AuctionChildAbilityItem extends RelativeLayout {
    Context context;
    @ViewById
    TextView tvHall;

    AuctionAbilityModel model;

    public AuctionChildAbilityItem(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(AuctionAbilityModel model, DisplayImageOptions options) {
        this.model = model;
        tvHall.setText(AllUtil.getSelfValue(model.getTitle()));
        // Both branches set a colour, so a recycled row never keeps the previous entry's
        // highlight.
        if (model.isSelect()) {
            tvHall.setTextColor(context.getResources().getColor(R.color.pink));
        } else {
            tvHall.setTextColor(context.getResources().getColor(R.color.txt_black));
        }
    }
}
