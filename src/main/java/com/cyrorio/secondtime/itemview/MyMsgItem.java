/*
 * Fills one message row with the push time, the push content and the sender's avatar, loaded
 * through the shared image loader.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_mymsg)
public class MyMsgItem extends RelativeLayout{

	@ViewById
	ImageView logo;
	@ViewById
	TextView tvTime,tvMoney,tvType,tvLeft;

	Context context;
	public MyMsgItem(Context context) {
		super(context);
		this.context=context;
	}
	
    public void bind(Client.PbMyMessageModel model,DisplayImageOptions options){
    	// Forces the content text to 12sp on every bind, overriding whatever size the item_mymsg
    	// layout gives tvType.
    	tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
       	tvTime.setText(AllUtil.getSelfValue(model.getPushTime()));
       	tvType.setText(AllUtil.getSelfValue(model.getPushContent()));
       	// getImageUrl turns the avatar path into a full address, and the image is then loaded
       	// asynchronously into logo with the caller's options.
       	AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()), logo, options);
    	
    	
    	
    }
    
}
