/*
 * Recharge row view: bind keeps the given string in model and leaves the logo, price, time, title
 * and charge views as the item_myrecharge layout defines them.
 */
package com.cyrorio.secondtime.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyrorio.secondtime.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_myrecharge)
public class MyRechargeItem extends RelativeLayout{

	@ViewById
	ImageView logo;
	@ViewById
	TextView tvPrice,tvTime,tvTitle,tvCharge;

	/**
	 * Holds the last string passed to bind.
	 */
	String model;
	public MyRechargeItem(Context context) {
		super(context);
	}
	
    public void bind(String model,DisplayImageOptions options){
    	this.model=model;
    }
    
}
