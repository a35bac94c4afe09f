/*
 * Renders one child option of an auction category as a title whose color shows whether it is
 * selected: pink when selected, standard black otherwise.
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

@EViewGroup(R.layout.item_hallchildability)
public class HallChildAbilityItem extends RelativeLayout {
	Context context;
	AuctionAbilityModel model;

	@ViewById
	TextView tvHall;

	public HallChildAbilityItem(Context context) {
		super(context);
		this.context = context;
	}

	public void bind(AuctionAbilityModel model, DisplayImageOptions options) {
		this.model = model;
		tvHall.setText(AllUtil.getSelfValue(model.getTitle()));
		// Both branches set a color, so a reused cell never keeps the highlight from a previous
		// model.
		if (model.isSelect()) {
			tvHall.setTextColor(context.getResources().getColor(R.color.pink));
		} else {
			tvHall.setTextColor(context.getResources().getColor(
					R.color.txt_black));
		}
	}

}
