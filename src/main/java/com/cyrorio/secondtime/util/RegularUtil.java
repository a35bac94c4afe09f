package com.cyrorio.secondtime.util;

import java.util.regex.Pattern;

public class RegularUtil {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * A mainland mobile number: 11 digits starting with 13 to 19.
	 */
	public boolean checkMoblie(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
