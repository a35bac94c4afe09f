// Stand-in for the customer-service SDK's FileHolder (not in the first commit): the file row's views.
package com.zaldarix.adapter.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

public class FileHolder {
	public ImageView imageView;
	public ImageView fileTypeImage;
	public TextView tvFileLength;
	public TextView tvFileName;
}
