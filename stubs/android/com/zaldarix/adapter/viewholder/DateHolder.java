// Stand-in for the customer-service SDK's DateHolder (not in the first commit): the date or system row's views.
package com.zaldarix.adapter.viewholder;

import android.widget.TextView;

public class DateHolder {
	public TextView textView;
}
