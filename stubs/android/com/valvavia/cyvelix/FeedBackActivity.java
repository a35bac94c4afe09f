// Stand-in for the customer-service SDK's FeedBackActivity (not in the first commit): the new feedback screen, which the callers only name as a class to start; its content is not written.
package com.valvavia.cyvelix;

public class FeedBackActivity extends BaseActivity {
}
