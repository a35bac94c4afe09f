// Stand-in for the customer-service SDK's TextHolder (not in the first commit): the text row's views; progressBar and failLayout only on sent rows.
package com.zaldarix.adapter.viewholder;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextHolder {
	public ImageView headImg;
	public TextView contentText;
	public ProgressBar progressBar;
	public RelativeLayout failLayout;
}
