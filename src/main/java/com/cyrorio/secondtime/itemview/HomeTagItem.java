/*
 * Renders one home tag as its name, shown in red when the model is selected and in standard black
 * otherwise.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.HomeTagModel;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_hometag)
public class HomeTagItem extends RelativeLayout {
	Context context;
	HomeTagModel model;

	@ViewById
	TextView tvName;

	public HomeTagItem(Context context) {
		super(context);
		this.context = context;
	}

	public void bind(HomeTagModel model) {
		this.model = model;
		tvName.setText(AllUtil.getSelfValue(model.getName()));
		// Setting the color in both branches clears any red left on a reused view from an earlier
		// selected tag.
		if (model.isSelected()) {
			tvName.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			tvName.setTextColor(context.getResources().getColor(
					R.color.txt_black));
		}
	}

}
