/*
 * Shows one tile of the profile photo grid being edited. A tile is either a square photo with a
 * delete button or, at the last position, an add-image tile. bind stores the model, the listener
 * and the position, and a tap on delete reports that stored position back to the adapter's
 * listener.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.adapter.EditUserInfoImageAdapter;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_edituserinfoimage)
public class EditUserInfoImageItem extends RelativeLayout {
	Context context;
	ImageModel model;
	EditUserInfoImageAdapter.EditUserInfoImageListener listener;
	int position;
	//控键
	@ViewById
	ImageView logo, delete;

	public EditUserInfoImageItem(Context context) {
		super(context);
		this.context = context;
	}

	public void bind(ImageModel model, int listSize, int position,
			DisplayImageOptions options, int width_image,
			EditUserInfoImageAdapter.EditUserInfoImageListener listener) {
		this.model = model;
		this.listener = listener;
		this.position = position;

		// 求长、宽
		LayoutParams params = (LayoutParams) logo.getLayoutParams();
		params.height = width_image;
		params.width = width_image;
		logo.setLayoutParams(params);

		// The last slot is always the add tile. With listSize 4, positions 0 to 2 show photos with
		// delete visible, and position 3 shows the add icon with delete hidden.
		if (position == listSize - 1) {
			delete.setVisibility(View.GONE);
			logo.setImageResource(R.mipmap.logo_addimage);
		} else {
			delete.setVisibility(View.VISIBLE);
			if (model.isNetUrl()) {
				AllUtil.getImageloader(context).displayImage(
						AllUtil.getImageUrl(model.getImageUrl()), logo, options);
			} else {
				String url = "file://" + model.getImageUrl();
				AllUtil.getImageloader(context).displayImage(url, logo, options);
			}
		}

	}

	// 删除
	@Click
	void delete() {
		listener.deleteImage(position);
	}

}
