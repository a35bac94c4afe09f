/*
 * Row showing a comment made about the current user, filled from a Client.PbFossaCommentModel. It
 * shows an order-type label, category title, comment text, date, star rating, avatar and up to
 * three pictures. bind fills the text and rating, and setImage then loads the pictures while
 * rebuilding imagelist in the same order. The three picture clicks can therefore open the
 * big-image page at the matching index. The views come from item_commenttome via
 * AndroidAnnotations and must be bound before bind runs.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_commenttome)
public class CommentToMeItem extends RelativeLayout {
	Context context;
	GoPage page;
	Client.PbFossaCommentModel model;
	DisplayImageOptions options2;
	@ViewById
	TextView tvType, tvTitle, tvConent, tvTime;
	@ViewById
	RatingBar rbReputation;
	@ViewById
	ImageView logo, image1, image2, image3;
	@ViewById
    LinearLayout llImage;
	/**
	 * URLs of the bound comment's big pictures; index 0 to 2 lines up with image1 to image3 and is
	 * rebuilt on every bind.
	 */
	List<String> imagelist;

	public CommentToMeItem(Context context) {
		super(context);
		this.context = context;
		// Builds the navigator used by the picture clicks when page is not already set.
		if (!AllUtil.isObjectNotNull(page)) {
			page = new GoPage();
		}
	}

	public void bind(Client.PbFossaCommentModel model,
			DisplayImageOptions displayImageOptions,
			DisplayImageOptions displayImageOptions2) {
		this.model = model;
		this.options2 = displayImageOptions2;
		// Type 1 and type 2 each set their own label; any other type keeps whatever tvType already
		// shows.
		if (model.getOrderType() == 1)
			tvType.setText("服务订单评价");
		if (model.getOrderType() == 2)
			tvType.setText("竞拍订单评价");
		tvTitle.setText("我能接." + model.getCateName());
		tvConent.setText(AllUtil.getSelfValue(model.getComment()));
		tvTime.setText(AllUtil.getSelfValue(model.getDate()));
		// Concatenating with "" turns the grade into text before parsing, so a grade of 3 becomes
		// a rating of 3.0.
		rbReputation.setRating(Float.parseFloat("" + model.getGrade()));
		AllUtil.getImageloader(context).displayImage(
                AllUtil.getImageUrl(model.getAvatar()), logo, displayImageOptions);
		setImage();
	}

	void setImage() {
		// Emptying the list first keeps positions aligned with the pictures of this comment alone.
		getImageList();
		if (AllUtil.matchList(model.getPictureListList())) {
			llImage.setVisibility(View.VISIBLE);
			// The i != 3 check caps the loop at three pictures. With two pictures, case 0 hides
			// image2 and image3, then case 1 shows image2 again, so image3 stays hidden.
			for (int i = 0; i < model.getPictureListCount() && i != 3; i++) {
				switch (i) {
				case 0:
					AllUtil.getImageloader(context).displayImage(
					        AllUtil.getImageUrl(model.getPictureList(0).getBigUrl()), image1,
							options2);
					image1.setVisibility(View.VISIBLE);
					image2.setVisibility(View.GONE);
					image3.setVisibility(View.GONE);
					imagelist.add(model.getPictureList(0).getBigUrl());
					break;
				case 1:
					AllUtil.getImageloader(context).displayImage(
						    AllUtil.getImageUrl(model.getPictureList(1).getBigUrl()), image2,
							options2);
					image2.setVisibility(View.VISIBLE);
					image3.setVisibility(View.GONE);
					// The stored value is the unconverted big URL, which is what the big-image
					// page receives.
					imagelist.add(model.getPictureList(1).getBigUrl());
					break;
				case 2:
					AllUtil.getImageloader(context).displayImage(
							AllUtil.getImageUrl(model.getPictureList(2).getBigUrl()), image3,
							options2);
					image3.setVisibility(View.VISIBLE);
					imagelist.add(model.getPictureList(2).getBigUrl());
					break;
				}
			}
		} else {
            llImage.setVisibility(View.GONE);
		}

	}

	@Click
	void image1() {
		// Opens the big-image page on the first picture; imagelist was filled in image order by
		// setImage.
		page.goBigImage(context, imagelist, 0);
	}

	@Click
	void image2() {
		page.goBigImage(context, imagelist, 1);

	}

	@Click
	void image3() {
		page.goBigImage(context, imagelist, 2);
	}

	void getImageList() {
		// Creates the list once, then clears it, so each bind starts from an empty list.
		if (!AllUtil.isObjectNotNull(imagelist)) {
			imagelist = new ArrayList<String>();
		}
		imagelist.clear();
	}
}
