// Stand-in for the customer-service SDK's renamed copy of PhotoView's PhotoViewAttacher: hands on to uk.co.senab.photoview.PhotoViewAttacher.
package com.zaldarix.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

	public PhotoViewAttacher(ImageView imageView) {
		super(imageView);
	}
}
