// Stand-in for the customer-service SDK's MapHolder (not in the first commit): the map row's views.
package com.zaldarix.adapter.viewholder;

import android.widget.ImageView;

public class MapHolder {
	public ImageView headImg;
	public ImageView mapImage;
}
