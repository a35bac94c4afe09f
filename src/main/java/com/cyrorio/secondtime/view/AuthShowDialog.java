/*
 * Read-only dialog that lists job entries. In onCreate it places one vertical LinearLayout inside
 * the inflated ScrollView. For every JobListModel it adds a centered, gray-framed horizontal row
 * holding the job name, the job title and a fixed verified label, all in the same gray 15sp text.
 * The dialog is cancelable and has a transparent window background.
 */
package com.cyrorio.secondtime.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrorio.secondtime.R;
import com.cyrorio.secondtime.model.Client;

import java.util.List;

public class AuthShowDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	private List<Client.JobListModel> jobList;


	public AuthShowDialog(Context context,
			List<Client.JobListModel> jobList) {
		super(context, R.style.basedialog);
		this.context = context;
		this.jobList = jobList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(context).inflate(
				R.layout.view_authshow_dialog, null);
		// A ScrollView accepts a single direct child, so the rows go into llMain rather than
		// straight into svMain.
		ScrollView svMain = (ScrollView) view.findViewById(R.id.svMain);
		LinearLayout llMain = new LinearLayout(context);
		LinearLayout.LayoutParams llMainParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llMain.setOrientation(LinearLayout.VERTICAL);
		llMain.setLayoutParams(llMainParams);
		svMain.addView(llMain);
		// An empty list leaves the scroll area blank, and a null list throws on iteration.
		for(Client.JobListModel jobModel : jobList) {
			LinearLayout linearLayout = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins and setPadding take raw pixels, so these gaps do not scale with screen
			// density.
			params.setMargins(0, 20, 0, 10);
			params.gravity = Gravity.CENTER;
			linearLayout.setLayoutParams(params);
			linearLayout.setPadding(30, 30, 30, 30);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setBackgroundResource(R.mipmap.frame_gray);
			
			TextView tvName = new TextView(context);
			LinearLayout.LayoutParams tvNameParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvName.setLayoutParams(tvNameParams);
			tvName.setTextColor(context.getResources().getColor(R.color.color_c7c7c7));
			tvName.setTextSize(15f);
			tvName.setText(jobModel.getJobName());
			linearLayout.addView(tvName);
			
			TextView tvRank = new TextView(context);
			LinearLayout.LayoutParams tvRankParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The side margins keep the title apart from the name and the state label.
			tvRankParams.setMargins(20, 0, 20, 0);
			tvRank.setLayoutParams(tvRankParams);
			tvRank.setTextColor(context.getResources().getColor(R.color.color_c7c7c7));
			tvRank.setTextSize(15f);
			tvRank.setText(jobModel.getJobTitle());
			linearLayout.addView(tvRank);
			
			TextView tvState = new TextView(context);
			LinearLayout.LayoutParams tvStateParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvState.setLayoutParams(tvStateParams);
			tvState.setTextColor(context.getResources().getColor(R.color.color_c7c7c7));
			tvState.setTextSize(15f);
			// The same label is shown for every row and is not taken from the model.
			tvState.setText("已认证");
			linearLayout.addView(tvState);
			
			llMain.addView(linearLayout);
		}
		
		
		this.setContentView(view);
		this.setCancelable(true);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	@Override
	public void onClick(View v) {
		// No view ids are matched, so every click falls through to default and does nothing.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
