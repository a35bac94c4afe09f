// Stand-in for the customer-service SDK's renamed copy of support-v4's Fragment: hands on to android.support.v4.app.Fragment.
package com.kf5.support.v4.app;

public class Fragment extends android.support.v4.app.Fragment {
}
