/*
 * Renders one message row of a complaint conversation, using a layout that holds two mirrored
 * halves. bind stores the model and the image options, then fills only one half: the
 * customer-service half for service messages and the other half for everything else. Each half
 * draws its time and content through AllUtil.getSelfValue and loads the avatar with the image
 * loader from AllUtil.getImageloader.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.ComplaintModel;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_complaint)
public class ComplaintItem extends LinearLayout {
	Context context;
	ComplaintModel model;
	//选项
	DisplayImageOptions options;

	@ViewById
	LinearLayout llhe, llme;
	@ViewById
	TextView tvTime1, tvTime2, tvContent1, tvContent2;
	@ViewById
	ImageView logo1, logo2;

	public ComplaintItem(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Call this only after inflation has filled the view fields, because both branches write to
	 * those fields directly.
	 */
	public void bind(ComplaintModel model, DisplayImageOptions options) {
		this.options = options;
		this.model = model;
		// Customer-service messages use the llhe side (views ending in 2). All others use the llme
		// side (views ending in 1). Each branch shows its own side and hides the other side's layout.
		if (model.isKeFu()) {
			showHe();
		} else {
			showMe();
		}
	}

	private void showHe() {
		// The opposite half is hidden first, so a reused row that last showed the other side does
		// not display both halves.
		llme.setVisibility(View.GONE);
		llhe.setVisibility(View.VISIBLE);
		tvTime2.setText(AllUtil.getSelfValue(model.getTime()));
		tvContent2.setText(AllUtil.getSelfValue(model.getContent()));
		AllUtil.getImageloader(context).displayImage(
				AllUtil.getImageUrl(model.getHead()), logo2, options);
	}

	private void showMe() {
		llhe.setVisibility(View.GONE);
		llme.setVisibility(View.VISIBLE);
		tvTime1.setText(AllUtil.getSelfValue(model.getTime()));
		tvContent1.setText(AllUtil.getSelfValue(model.getContent()));
		AllUtil.getImageloader(context).displayImage(
				AllUtil.getImageUrl(model.getHead()), logo1, options);
	}
}
