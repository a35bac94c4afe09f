// Stand-in for the customer-service SDK's HelpCenterTypeActivity (not in the first commit): the help-center category list screen, which the callers only name as a class to start; its content is not written.
package com.valvavia.cyvelix;

public class HelpCenterTypeActivity extends BaseActivity {
}
