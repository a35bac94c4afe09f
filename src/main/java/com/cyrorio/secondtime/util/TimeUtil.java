/*
 * Parses date and time strings with SimpleDateFormat, then compares them, subtracts them, or turns
 * an age into a Chinese relative label. checkTime and checkDate return true when the start is not
 * after the end, and false when the start is later or either string fails to parse. getRemainTime
 * returns the millisecond gap between two timestamps. The static getTimeElapse measures the gap
 * from a past time to now in seconds and picks a unit from the constants below.
 */
package com.cyrorio.secondtime.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	public boolean checkTime(String startTime, String endTime) {

		boolean isValid = true;

		// 定义日期日期格式
		String strFormat = "yyyy-MM-dd HH:mm";
		// The pattern has no seconds field.
		DateFormat df = new SimpleDateFormat(strFormat);

		// 初始化两个日历实例
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		// 设置时间为指定时间
		try {
			c1.setTime(df.parse(startTime));
			c2.setTime(df.parse(endTime));
		} catch (ParseException e) {
			// Unparseable input counts as invalid instead of propagating the exception.
			return false;

		}
		// c1与c2进行比较
		int result = c1.compareTo(c2);
		if (result == 0)
			System.out.println("c1相等c2");
		else if (result < 0)
			System.out.println("c1小于c2");
		else {
			// Only a start strictly later than the end is rejected, so equal times pass.
			isValid = false;
			System.out.println("c1大于c2");
		}

		return isValid;

	}

	/**
	 * Uses the same rule as checkTime but at day precision, so two times on the same day compare
	 * as equal and pass.
	 */
	public boolean checkDate(String startDate, String endDate) {

		boolean isValid = true;

		// 定义日期日期格式
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		// 初始化两个日历实例
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		// 设置时间为指定时间
		try {
			c1.setTime(df.parse(startDate));
			c2.setTime(df.parse(endDate));
		} catch (ParseException e) {
			return false;

		}

		// c1与c2进行比较
		int result = c1.compareTo(c2);
		if (result == 0)
			System.out.println("c1相等c2");
		else if (result < 0)
			System.out.println("c1小于c2");
		else {
			isValid = false;
			System.out.println("c1大于c2");
		}

		return isValid;

	}

	/**
	 *
	 * @param currentTime
	 *            起始时间
	 * @param markTime
	 *            结束时间
	 * @return 时间差（毫秒）
	 */
	public long getRemainTime(String currentTime, String markTime) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		// Any parse failure leaves this at 0, so the same 0 comes back for equal times and for bad
		// input.
		long days = 0;
		try {
			d1 = df.parse(currentTime);
			Date d2 = df.parse(markTime);
			// Positive when markTime is later: 10:00:00 to 10:01:30 gives 90000.
			long diff = d2.getTime() - d1.getTime();
			 days = diff;
		} catch (Exception e) {
			System.out.println("计算时间差出现错误。");
		}
		return days;
	}

	private static final int seconds_of_1minute = 60;
	private static final int seconds_of_1hour = 60 * 60;
	private static final int seconds_of_1day = 24 * 60 * 60;
	private static final int seconds_of_15days = seconds_of_1day * 15;
	private static final int seconds_of_30days = seconds_of_1day * 30;
	/**
	 * Months are fixed at 30 days, so a year here is 360 days, or 31,104,000 seconds, which still
	 * fits in an int.
	 */
	private static final int seconds_of_6months = seconds_of_30days * 6;
	private static final int seconds_of_1year = seconds_of_30days * 12;
	private static final int seconds_of_30minutes = 30 * 60;

	public static String getTimeElapse(String time, String pattern) {
		try {
			// Both sides are truncated to whole seconds before subtracting.
			long nowTime = new Date().getTime() / 1000;
			long oldTime = new SimpleDateFormat(pattern).parse(time).getTime() / 1000;// 将时间转化为时间戳
			long elapsedTime = nowTime - oldTime;

			// A negative gap, meaning a time in the future, also lands here.
			if (elapsedTime < seconds_of_1minute) {
				return "刚刚";
			}
			if (elapsedTime < 3600) {// 一小时内
				return elapsedTime / seconds_of_1minute + "分钟前";
			}
			if (elapsedTime < seconds_of_1day) {// 1天内
				return elapsedTime / seconds_of_1hour + "小时前";
			}
			// For example, 90000 seconds fails the one-day test (86400) and gives 90000 / 86400 =
			// "1天前".
			if (elapsedTime < seconds_of_30days) {
				return elapsedTime / seconds_of_1day + "天前";
			}
			if (elapsedTime < seconds_of_1year) {
				// 40 days is 3,456,000 seconds, and integer division by 2,592,000 gives "1个月前".
				return elapsedTime / seconds_of_30days + "个月前";
			}
			if (elapsedTime >= seconds_of_1year) {
				return elapsedTime / seconds_of_1year + "年前";
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only after a ParseException, because the checks above cover every remaining
		// value.
		return "";
	}
}
