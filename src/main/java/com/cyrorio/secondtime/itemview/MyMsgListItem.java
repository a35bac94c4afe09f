/*
 * Shows one entry of a message list: nickname, elapsed time, content, an unread dot and the
 * sender's avatar. Tapping the avatar opens the sender's zone. bind keeps the model because the
 * avatar click reads its sender id later.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.core.AppContext;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.util.AllUtil;
import com.cyrorio.secondtime.util.GoPage;
import com.cyrorio.secondtime.util.TimeUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_mymsg_list)
public class MyMsgListItem extends RelativeLayout{

	
	GoPage page;
	
	@ViewById
	ImageView logo,ivMsgNext;
	@ViewById
	TextView tvNickName,tvTime,tvContent,tvRedTip;

	Context context;
	
	Client.PbMessageListModel model;
	public MyMsgListItem(Context context) {
		super(context);
		this.context=context;
		page=new GoPage();
	}
	
    public void bind(Client.PbMessageListModel model,DisplayImageOptions options){
   		this.model=model;
    	tvNickName.setText(AllUtil.getSelfValue(model.getNickname()));
   		// The creation time is read in the yyyy-MM-dd HH:mm pattern and turned into an
   		// elapsed-time string by TimeUtil.
   		tvTime.setText(TimeUtil.getTimeElapse(AllUtil.getSelfValue(model.getCreateTime()),"yyyy-MM-dd HH:mm"));
   		tvContent.setText(AllUtil.getSelfValue(model.getContent()));
   		// A read sign of 0 shows the red dot; any other value removes it.
   		tvRedTip.setVisibility(model.getReadSign()==0?View.VISIBLE:View.GONE);
   		if(model.getJumpType()==0){
   			ivMsgNext.setVisibility(View.INVISIBLE);
   		}
       	AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getAvatar()), logo, options);
   

    }
    
    @Click
    void logo(){
    	// With an empty stored account, a tip is shown instead; otherwise the zone opens only for
    	// a sender id above 0.
    	if(AppContext.getInstance().getInfoutil().getAccount().equals("")){
			AllUtil.tip(context, "您还没登录呢，亲~");
    	}else
    		if(model.getSendUid()>0){
    		page.goFriendZoneActivity(context, model.getSendUid());
    	}
    }
    
}
