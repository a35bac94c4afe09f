// Stand-in for the customer-service SDK's chat-side CircleImageView (not in the first commit): the same circle-cut image view as com.cyvelix.view.CircleImageView, so one layout serves the casts to either.
package com.zaldarix.view;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends com.cyvelix.view.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
