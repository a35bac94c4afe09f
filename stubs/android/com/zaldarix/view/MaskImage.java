// Stand-in for the customer-service SDK's chat-side MaskImage (not in the first commit): the same rounded chat picture as com.cyvelix.view.MaskImage, so one layout serves the casts to either.
package com.zaldarix.view;

import android.content.Context;
import android.util.AttributeSet;

public class MaskImage extends com.cyvelix.view.MaskImage {

	public MaskImage(Context context) {
		super(context);
	}

	public MaskImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
