/*
 * Renders one entry of a followed-users list: avatar, nickname, T-ID, age with a sex icon, a
 * credit rating word, identity verification state and up to three post images. bind stores the
 * model, the image width and the second option set, then calls helpers that each write one part of
 * the row. setImageList reads imageWidth and options2, so bind sets both before calling it. The
 * avatar uses the first option set and the post images use the second.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.util.AllUtil;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_friends)
public class FriendsItem extends RelativeLayout {
	Context context;
	Client.FocusListModel model;
	//选项
	DisplayImageOptions options2;

	@ViewById
	LinearLayout llImage;
	@ViewById
	ImageView logo, ivIdCard, image1, image2, image3;
	@ViewById
	TextView tvTID, tvName, tvAge, tvXin, tvIDCard;

	int imageWidth;
	List<ImageModel> imagelist;

	public FriendsItem(Context context) {
		super(context);
		this.context = context;
	}

	public void bind(Client.FocusListModel model,
			DisplayImageOptions options, DisplayImageOptions options2,
			int imageWidth) {
		this.imageWidth = imageWidth;
		this.model = model;

		this.options2 = options2;
		setXin(model.getSellerCredit());
		tvName.setText(AllUtil.getSelfValue(model.getNickname()));
		tvTID.setText("T-ID：" + AllUtil.getSelfValue(model.getTmId()));
		// The empty string makes setText receive text, not an int, which TextView would read as a
		// resource id.
		tvAge.setText("" + model.getAge());
		AllUtil.getImageloader(context).displayImage(
				AllUtil.getImageUrl(model.getAvatar()), logo, options);
		setSex();
		setIDCard();
		setImageList();
	}

	void setImageList() {
		// image1 and image2 share one square LayoutParams object with a right margin of nSize10.
		// image3 gets its own params with no margin, so the last tile leaves no trailing gap.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image1.getLayoutParams();
		params.height = imageWidth;
		params.width = imageWidth;
		params.setMargins(0, 0,
				context.getResources().getDimensionPixelOffset(R.dimen.nSize10),
				0);
		if (AllUtil.matchList(model.getImageList())) {
			llImage.setVisibility(View.VISIBLE);
			// At most three images are shown. Each case hides the slots after it, and later
			// iterations show them again. For example, with two images, image1 and image2 end up
			// visible and image3 ends up hidden.
			for (int i = 0; i < model.getImageCount(); i++) {
				if (i == 3) {
					break;
				}
				switch (i) {
				case 0:
					AllUtil.getImageloader(context).displayImage(
							AllUtil.getImageUrl(model.getImage(0).getBigUrl()),
							image1, options2);
					image1.setVisibility(View.VISIBLE);
					image2.setVisibility(View.GONE);
					image3.setVisibility(View.GONE);
					image1.setLayoutParams(params);
					continue;
				case 1:
					AllUtil.getImageloader(context).displayImage(
							AllUtil.getImageUrl(model.getImage(1).getBigUrl()),
							image2, options2);
					image2.setVisibility(View.VISIBLE);
					image3.setVisibility(View.GONE);
					image2.setLayoutParams(params);
					continue;
				case 2:
					AllUtil.getImageloader(context).displayImage(
							AllUtil.getImageUrl(model.getImage(2).getBigUrl()),
							image3, options2);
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
			// When the list check fails, the whole strip is hidden and the three image views keep
			// their earlier state.
			llImage.setVisibility(View.GONE);
		}

	}

	/**
	 * Maps the seller credit score to a rating word. The bands are 350-550, 551-600, 601-650,
	 * 651-700 and 701-950, both ends included; for example, 620 shows 良好. Scores outside every
	 * band clear the label.
	 */
	private void setXin(int zongshu) {
		if (350 <= zongshu && zongshu <= 550)
			tvXin.setText("较差");
		else if (551 <= zongshu && zongshu <= 600)
			tvXin.setText("中等");
		else if (601 <= zongshu && zongshu <= 650)
			tvXin.setText("良好");
		else if (651 <= zongshu && zongshu <= 700)
			tvXin.setText("优秀");
		else if (701 <= zongshu && zongshu <= 950)
			tvXin.setText("极好");
		else
			tvXin.setText("");
	}

	private void setSex() {
		Drawable drawable;
		// Sex value 2 selects the female icon and pink age text. Every other value falls through
		// to the male icon and blue text.
		switch (model.getSex()) {
		case 2:
			drawable = getResources().getDrawable(R.mipmap.logo_female);
			tvAge.setTextColor(getResources().getColor(R.color.pink));
			break;
		default:
			drawable = getResources().getDrawable(R.mipmap.logo_male);
			tvAge.setTextColor(getResources().getColor(R.color.blue));
			break;
		}
		// setCompoundDrawables draws nothing unless bounds are set, so the drawable is first sized
		// to its minimum dimensions.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tvAge.setCompoundDrawables(drawable, null, null, null);
	}

	private void setIDCard() {
		// Only isIdentity 1 counts as verified. Any other value shows the unverified text and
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
