/*
 * Renders one auction category row: a title and a non-scrolling grid of its child options. bind
 * keeps the row's position, model and listener, passes the child list to the injected
 * HallChildAbilityAdapter and attaches that adapter to the grid. A tap in the grid then reports
 * this row's position, together with the tapped child model, to the listener.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.AuctionAbilityAdapter;
import com.cyrorio.secondtime.adapter.HallChildAbilityAdapter;
import com.cyrorio.secondtime.model.AuctionAbilityModel;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.view.NoScrollGridView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_hallability)
public class HallAbilityItem extends RelativeLayout {
	Context context;
	AuctionAbilityModel model;
	AuctionAbilityAdapter.SelectAuctionListener listener;
	int position;
	// 控键
	@ViewById
	View line;
	@ViewById
	TextView tvHall;
	@ViewById
	NoScrollGridView gvMain;
	// 子适配
	@Bean
	HallChildAbilityAdapter adapter;

	public HallAbilityItem(Context context) {
		super(context);
		this.context = context;
	}

	public void bind(AuctionAbilityModel model,
			AuctionAbilityAdapter.SelectAuctionListener listener,
			int position) {
		this.listener = listener;
		this.position = position;
		this.model = model;
		tvHall.setText(AllUtil.getSelfValue(model.getTitle()));
		adapter.updata(model.getChildList());
		gvMain.setAdapter(adapter);
	}

	@ItemClick
	void gvMain(int position_) {
		listener.selectAuction(position,
				(AuctionAbilityModel) model.getChildList().get(position_));
	}
}
