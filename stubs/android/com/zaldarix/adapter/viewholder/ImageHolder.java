// Stand-in for the customer-service SDK's ImageHolder (not in the first commit): the image row's views; progressBar and relativeLayout only on sent rows.
package com.zaldarix.adapter.viewholder;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ImageHolder {
	public ImageView imageView;
	public ImageView maskImage;
	public ProgressBar progressBar;
	public RelativeLayout relativeLayout;
}
