/*
 * Shows one activity created by the user as a list row. bind stores the activity, its list model,
 * row position, image options, thumbnail width and a callback. It then fills the text views, loads
 * the creator's head image, switches the expired and refresh views by the activity's flag, and
 * lays out up to three picture thumbnails. The refresh and delete clicks hand the stored position,
 * and for refresh the id, back to the callback.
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
import com.cyrorio.secondtime.adapter.MyCreateAcivityAdapter;
import com.cyrorio.secondtime.model.ActivityModel;
import com.cyrorio.secondtime.model.Client;
import com.cyrorio.secondtime.model.ImageModel;
import com.cyrorio.secondtime.util.AllUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_mycreateactivity)
public class MyCreateActivityItem extends RelativeLayout{

	
	@ViewById
	RelativeLayout rlOut;
	
	@ViewById
	ImageView logo;
	
	@ViewById
	TextView tvTitle,tvDes,tvNick;
	
	@ViewById
	TextView tvIDCard,tvTime,tvPeopleCount,tvAddress,tvCutTime;
	
	@ViewById
	ImageView image1,image2,image3;
	
	@ViewById
	LinearLayout llImage;
	
	@ViewById
	ImageView ivRefresh,ivDelete,ivIdCard;
    /**
     * Display options for the picture thumbnails; the head image uses the separate options1 passed
     * to bind.
     */
    DisplayImageOptions options;
	ActivityModel model;
	
	Context context;
	
	/**
	 * Side length in pixels applied to each thumbnail as both its width and its height.
	 */
	int width;
	

	Client.EListModel datamodel;
	
	/**
	 * Receives the row's clicks; listener and position are set only by bind, so bind must run
	 * before any click reaches the handlers.
	 */
	MyCreateAcivityAdapter.HandleActivityListener listener;
	int position;
	
	public MyCreateActivityItem(Context context) {
		super(context);
		this.context=context;
	}
	
    public void bind(ActivityModel model,Client.EListModel datamodel,int position,DisplayImageOptions options,DisplayImageOptions options1,int width,MyCreateAcivityAdapter.HandleActivityListener listener){
    	this.width=width;
        this. options=options;
       	this.model=model;
       	this.datamodel=datamodel;
       	this.listener=listener;
       	this.position=position;
       	tvNick.setText(AllUtil.getSelfValue(model.getName()));
      	tvTitle.setText(AllUtil.getSelfValue(model.getTitle()));
      	tvDes.setText("活动内容："+AllUtil.getSelfValue(model.getContent()));
       	tvAddress.setText("活动地点："+AllUtil.getSelfValue(model.getAddress()));
       	tvTime.setText("活动时间："+AllUtil.getSelfValue(model.getEventTime()));
       	tvCutTime.setText("报名截止："+AllUtil.getSelfValue(model.getEndTime()));
       	tvPeopleCount.setText("已参与人数："+model.getJoinCount()+"人");
       	AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(model.getHead()), logo, options1);
       	
       	
       	
       	
   	//设置显示不同状态
   	if(model.getFlag()==3){
   		setOutOfDate(true);
   		ivRefresh.setVisibility(View.GONE);
   		ivDelete.setVisibility(View.GONE);
   	}else{
   		setOutOfDate(false);
	    ivRefresh.setVisibility(View.VISIBLE);
   		ivDelete.setVisibility(View.GONE);
   	}
       	
       	setImage();
       	

   
    	
    	
    	
    }
    
    private void setImage(){
    	
    	// One LayoutParams object is shared by all three thumbnails, making each a width-by-width
    	// square with a right margin of nSize5.
    	LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)image1.getLayoutParams();
    	params.height=width;
    	params.width=width;
    	params.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.nSize5), 0);
    	if(AllUtil.matchList(model.getImageUrl())){
        	llImage.setVisibility(View.VISIBLE);
   		// Each index up to 2 shows its image and hides the later slots, and a later index can
   		// reveal them again. For example, two URLs show image1, then image2, and image3 stays
   		// gone. Indices of 3 and above reach no visible case.
   		for(int i=0;i<model.getImageUrl().size();i++){
   			if(i!=3)
   			switch (i) {
				case 0:
			       	AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(((ImageModel)model.getImageUrl().get(0)).getImageUrl()), image1, options);
			       	image1.setVisibility(View.VISIBLE);
			       	image2.setVisibility(View.GONE);
			       	image3.setVisibility(View.GONE);
			       	image1.setLayoutParams(params);
					break;
				case 1:
			       	AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(((ImageModel)model.getImageUrl().get(1)).getImageUrl()), image2, options);
			       	image2.setVisibility(View.VISIBLE);
                    image3.setVisibility(View.GONE);
			       	image2.setLayoutParams(params);
									break;
				case 2:
			       	AllUtil.getImageloader(context).displayImage(AllUtil.getImageUrl(((ImageModel)model.getImageUrl().get(2)).getImageUrl()), image3, options);
			       	image3.setVisibility(View.VISIBLE);
			       	image3.setLayoutParams(params);
					break;
				default:
					break;
				}
   		
   		}}else{
   			// With no picture list, the whole thumbnail row is removed from layout.
   			llImage.setVisibility(View.GONE);
   		}
    }
    
    /**
     * set out of date
     * 
     * @param flag
     */
    void setOutOfDate(boolean flag) {
    	// INVISIBLE rather than GONE keeps the overlay's space in the layout when the activity is
    	// current.
    	if(flag)	
    		rlOut.setVisibility(View.VISIBLE);
    	else
            rlOut.setVisibility(View.INVISIBLE);
    }
    
    @Click
    void ivRefresh(){
    	
    	// Reports the stored row position and the activity id to the callback.
    	listener.refreshActivity(position, model.getId());
    }
    
    
    @Click
    void ivDelete(){
    	listener.shareActivity(position);
    }
    
    private void setIDCard(){
    	// An identity flag of 1 gives the verified text and icon; any other value, including 0,
    	// falls to the unverified pair.
    	switch (datamodel.getUserInfo().getIsIdentity()) {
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
    
    void Pass(){
    	ivIdCard.setImageResource(R.mipmap.logo_idcard);
    }
    
    void UnPass(){
    	ivIdCard.setImageResource(R.mipmap.logo_notidcard);
    }
    
    

}
