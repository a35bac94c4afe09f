/*
 * Renders one saved post in the collections list. The row shows the poster's avatar, name, age and
 * sex, identity verification, service time, type and price, plus the title, body text and up to
 * three post pictures. bind stores the model, position, width, listener and picture options, fills
 * the plain text fields, then runs the helpers for sex, identity, service type and pictures.
 * Tapping ivDistance asks the listener to remove the collection entry, passing the stored position
 * and the post id.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.MyCollectionAdapter;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.util.AllUtil;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_collect)
public class MyCollectionItem extends RelativeLayout {
	Context context;
	Client.PListModel model;
	int position, imageWidth;
	// 监听
	MyCollectionAdapter.CancleCollected listener;
	// 选项
	DisplayImageOptions options;

	@ViewById
	LinearLayout llImage;

	@ViewById
	ImageView ivIdCard, image1, image2, image3, ivDistance, ivSex;

	@ViewById
	TextView tvName, tvAge, tvIDCard, tvServiceTime, tvServiceType, tvPrice,
			tvTitle, tvConent;
	@ViewById
	ImageView logo;

	List<ImageModel> imagelist;

	public MyCollectionItem(Context context) {
		super(context);
		this.context = context;
	}

	@Click
	void ivDistance() {
		listener.UnCollected(position, model.getPostId());
	}

	public void bind(Client.PListModel model,
			DisplayImageOptions options, DisplayImageOptions options2,
			int position, int imageWidth,
			MyCollectionAdapter.CancleCollected listener) {
		this.imageWidth = imageWidth;
		this.model = model;
		this.options = options;
		this.position = position;
		this.listener = listener;
		tvName.setText(AllUtil.getSelfValue(model.getNickname()));
		tvServiceTime.setText("服务时间："
				+ AllUtil.getSelfValue(model.getServiceTime()));
		// The empty string makes TextView receive text, not an int that it would read as a
		// resource id.
		tvAge.setText("" + model.getAge());
		tvTitle.setText("我能接." + AllUtil.getSelfValue(model.getTitle()));
		// Price and units are joined with one space. For example, a price of 50 with units U shows
		// as "50 U".
		tvPrice.setText(model.getPrice() + " "
				+ AllUtil.getSelfValue(model.getUnits()));
		// The leading spaces indent the first line of the body text.
		tvConent.setText("      " + AllUtil.getSelfValue(model.getContent()));
		AllUtil.getImageloader(context).displayImage(
				AllUtil.getImageUrl(model.getAvatar()), logo, options2);
		setSex();
		setIDCard();
		setServiceType();
		setImageList();
	}

	void setServiceType() {
		// Only types 1, 2 and 3 write text. Any other value leaves tvServiceType as it was.
		switch (model.getServiceType()) {
		case 1:
			tvServiceType.setText("服务方式：到卖家那");
			break;
		case 2:
			tvServiceType.setText("服务方式：去买家那");
			break;
		case 3:
			tvServiceType.setText("服务方式：线上服务");
			break;
		}
	}

	void setImageList() {
		// image1 and image2 share these square params with a right margin of nSize10. image3 later
		// gets a zero margin, so the last picture adds no trailing gap.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1.getLayoutParams();

		params.height = imageWidth;
		params.width = imageWidth;

		params.setMargins(0, 0,
				context.getResources().getDimensionPixelOffset(R.dimen.nSize10),
				0);
		if (AllUtil.matchList(model.getPostPictureList())) {
			llImage.setVisibility(View.VISIBLE);
			// At most three pictures are shown. Each case hides the slots after it and later
			// iterations show them again, so with one picture only image1 ends up visible.
			for (int i = 0; i < model.getPostPictureCount(); i++) {
				if (i == 3) {
					break;
				}
				switch (i) {
				case 0:
					AllUtil.getImageloader(context).displayImage(
							AllUtil.getImageUrl(model.getPostPicture(0)
									.getBigUrl()), image1, options);
					image1.setVisibility(View.VISIBLE);
					image2.setVisibility(View.GONE);
					image3.setVisibility(View.GONE);
					image1.setLayoutParams(params);
					continue;
				case 1:
					AllUtil.getImageloader(context).displayImage(
							AllUtil.getImageUrl(model.getPostPicture(1)
									.getBigUrl()), image2, options);
					image2.setVisibility(View.VISIBLE);
					image3.setVisibility(View.GONE);
					image2.setLayoutParams(params);
					continue;
				case 2:
					AllUtil.getImageloader(context).displayImage(
							AllUtil.getImageUrl(model.getPostPicture(2)
									.getBigUrl()), image3, options);
					image3.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) image3
							.getLayoutParams();
					params3.height = imageWidth;
					params3.width = imageWidth;
					params3.setMargins(0, 0, 0, 0);
					image3.setLayoutParams(params3);
					continue;
				}
			}
		} else {
			// When the list check fails, the whole strip is hidden and the image views keep their
			// earlier visibility.
			llImage.setVisibility(View.GONE);
		}
	}

	private void setSex() {
		// Sex values 1 and 2 pick the male or female icon and the matching age color. Any other
		// value leaves both the icon and the color unchanged.
		switch (model.getSex()) {
		case 1:
			ivSex.setBackgroundResource(R.mipmap.icon_sex_male);
			tvAge.setTextColor(getResources().getColor(R.color.color_2ba0f1));
			break;
		case 2:
			ivSex.setBackgroundResource(R.mipmap.icon_sex_female);
			tvAge.setTextColor(getResources().getColor(R.color.color_fd5c58));
			break;
		}
	}

	private void setIDCard() {
		// Only isIdentity 1 counts as verified. Every other value shows the unverified text and
		// icon.
		switch (model.getIsIdentity()) {
		case 1:
			tvIDCard.setText("身份已认证");
			Pass();
			break;
		default:
			tvIDCard.setText("身份未认证");
			UnPass();
			break;
		}
	}

	void Pass() {
		ivIdCard.setImageResource(R.mipmap.logo_idcard);
	}

	void UnPass() {
		ivIdCard.setImageResource(R.mipmap.logo_notidcard);
	}

}
