// Stand-in for the customer-service SDK's LookFeedBackActivity (not in the first commit): the feedback list screen, which the callers only name as a class to start; its content is not written.
package com.valvavia.cyvelix;

public class LookFeedBackActivity extends BaseActivity {
}
