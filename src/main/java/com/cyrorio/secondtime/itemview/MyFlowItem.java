/*
 * Fills one account-flow row from a journal model: deal type, amount, status and time.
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

@EViewGroup(R.layout.item_myflow)
public class MyFlowItem extends RelativeLayout{

	@ViewById
	ImageView logo;
	@ViewById
	TextView tvTime,tvMoney,tvType,tvLeft;

	Context context;
	public MyFlowItem(Context context) {
		super(context);
		this.context=context;
	}
	
    /**
     * Re-applies the pink amount colour on every bind, so a reused row always shows it. Type,
     * amount and status go to their views as given, while the time passes through getSelfValue
     * first.
     */
    public void bind(Client.PbGeneralJournalModel model,DisplayImageOptions options){
       	tvType.setText(model.getDealType());
       	tvMoney.setTextColor(context.getResources().getColor(R.color.pink));
       	tvMoney.setText(model.getDealMoney());
       	tvLeft.setText(model.getDealStatus());
       	tvTime.setText(AllUtil.getSelfValue(model.getTime()));
    	
    	
    	
    }
    
}
