// Stand-in for the customer-service SDK's HelpCenterTypeDetailsActivity (not in the first commit): the help-center post screen, which the callers only name as a class to start; its content is not written.
package com.valvavia.cyvelix;

public class HelpCenterTypeDetailsActivity extends BaseActivity {
}
