// Stand-in for the customer-service SDK's renamed copy of Universal Image Loader's FailReason: hands on to com.nostra13.universalimageloader.core.assist.FailReason.
package com.support.imageloader.core.assist;

public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

	public FailReason(FailType type, Throwable cause) {
		super(type, cause);
	}
}
