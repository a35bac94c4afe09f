// Stand-in for the customer-service SDK's GifHolder (not in the first commit): the GIF row's views.
package com.zaldarix.adapter.viewholder;

import android.widget.ImageView;

import com.zaldarix.view.GifView;

public class GifHolder {
	public GifView gifView;
	public ImageView imageView;
}
