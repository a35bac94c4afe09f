// Stand-in for the customer-service SDK's chat-side EmojiconTextView (not in the first commit): the same emoji text view as com.cyvelix.view.EmojiconTextView, so one layout serves the casts to either.
package com.zaldarix.emoji;

import android.content.Context;
import android.util.AttributeSet;

public class EmojiconTextView extends com.cyvelix.view.EmojiconTextView {

	public EmojiconTextView(Context context) {
		super(context);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
