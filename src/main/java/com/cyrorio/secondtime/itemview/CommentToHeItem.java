/*
 * Row showing a comment received by someone else, filled from a Client.PbFossaCommentModel. It
 * shows an order-type label, category title, comment text, date, star rating, commenter avatar and
 * up to three pictures. bind stores the model and options and fills the fields. setImageList then
 * rebuilds imagelist in the same order the pictures fill image1 to image3, so each picture click
 * opens the big-image page at its own index. The views are bound by AndroidAnnotations after
 * inflation, before bind may be called.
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

@EViewGroup(R.layout.item_commenttohe)
public class CommentToHeItem extends RelativeLayout {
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
	 * Big-picture URLs of the current comment, cleared and refilled on each bind; positions 0 to 2
	 * match image1 to image3.
	 */
	List<String> imagelist;

	public CommentToHeItem(Context context) {
		super(context);
		this.context = context;
		// Creates the page navigator when it is not already set, so the picture clicks have one to
		// use.
		if (!AllUtil.isObjectNotNull(page)) {
			page = new GoPage();
		}
	}

	public void bind(Client.PbFossaCommentModel model,
			DisplayImageOptions displayImageOptions,
			DisplayImageOptions displayImageOptions2) {
		this.model = model;
		this.options2 = displayImageOptions2;
		// Order types other than 1 and 2 leave tvType's text unchanged.
		if (model.getOrderType() == 1)
			tvType.setText("服务订单评价");
		if (model.getOrderType() == 2)
			tvType.setText("竞拍订单评价");
		tvTitle.setText("我能·" + model.getCateName());
		tvConent.setText(AllUtil.getSelfValue(model.getComment()));
		tvTime.setText(AllUtil.getSelfValue(model.getDate()));
		// The grade is turned into a string and parsed, so a grade of 4 gives a rating of 4.0.
		rbReputation.setRating(Float.parseFloat("" + model.getGrade()));
		AllUtil.getImageloader(context).displayImage(
                AllUtil.getImageUrl(model.getAvatar()), logo, displayImageOptions);
		setImageList();
	}

	/**
	 * 设置评论的图片
	 */
	void setImageList() {
		image1.setFocusable(false);
		image2.setFocusable(false);
		image3.setFocusable(false);
		// The list must be emptied before the loop, or URLs from an earlier bind would shift the
		// click indexes.
		getImageList();
		if (AllUtil.matchList(model.getPictureListList())) {
			llImage.setVisibility(View.VISIBLE);
			// At most three pictures are shown. With five pictures, i stops at 3. With one
			// picture, only case 0 runs, so image1 shows and the other two are hidden.
			for (int i = 0; i < model.getPictureListCount() && i != 3; i++) {
				switch (i) {
				case 0:
					AllUtil.getImageloader(context).displayImage(
					        AllUtil.getImageUrl(model.getPictureList(0).getBigUrl()), image1,
							options2);
					image1.setVisibility(View.VISIBLE);
					image2.setVisibility(View.GONE);
					image3.setVisibility(View.GONE);
					// The raw big URL is stored, not the getImageUrl form passed to the loader,
					// and it is handed to the big-image page as is.
					imagelist.add(model.getPictureList(0).getBigUrl());
					break;
				case 1:
					AllUtil.getImageloader(context).displayImage(
							AllUtil.getImageUrl(model.getPictureList(1).getBigUrl()), image2,
							options2);
					image2.setVisibility(View.VISIBLE);
					imagelist.add(model.getPictureList(1).getBigUrl());
					image3.setVisibility(View.GONE);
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
		// Index 0 is the first URL added in setImageList, which is the picture shown in image1.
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
		// Creates the list on first use, then clears it so a reused row does not keep the previous
		// comment's URLs.
		if (!AllUtil.isObjectNotNull(imagelist)) {
			imagelist = new ArrayList<String>();
		}
		imagelist.clear();
	}

}
