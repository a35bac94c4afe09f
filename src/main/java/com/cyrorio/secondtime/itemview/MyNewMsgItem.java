/*
 * Fills one message-category row with its name, its unread count and its small logo image.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_mynewmsg)
public class MyNewMsgItem extends RelativeLayout{

	@ViewById
	ImageView logo;
	@ViewById
	TextView tvMsgCount,tvTypeName;

	Context context;
	
	public MyNewMsgItem(Context context) {
		super(context);
		this.context=context;
	}
	
    public void bind(Client.PbMessageClassMode model,DisplayImageOptions options){
       	tvTypeName.setText(AllUtil.getSelfValue(model.getClassName()));
       	// A count of 0 is shown as empty text rather than "0"; for example, 0 gives a blank field
       	// and 5 gives "5".
       	tvMsgCount.setText("0".equals(AllUtil.getSelfValue(String.valueOf(model.getMsgCount())))?"":AllUtil.getSelfValue(String.valueOf(model.getMsgCount())));
       	// Loads the small variant of the category logo; getLogoImg() must return a model here,
       	// because its getSmallUrl is called directly.
       	AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getLogoImg().getSmallUrl()), logo, options);
    	
    	
    	
    }
    
}
