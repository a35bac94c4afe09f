// Stand-in for the customer-service SDK's HelpCenterActivity (not in the first commit): the help-center home screen, which the callers only name as a class to start; its content is not written.
package com.valvavia.cyvelix;

public class HelpCenterActivity extends BaseActivity {
}
