// Stand-in for the customer-service SDK's EmojiconTextView (not in the first commit): a text view for text with emoji, drawn by the system font.
package com.cyvelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

	public EmojiconTextView(Context context) {
		super(context);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No emoji images are shipped, so emoji are drawn by the system font whatever is asked here. */
	public void setUseSystemDefault(boolean useSystemDefault) {
	}
}
