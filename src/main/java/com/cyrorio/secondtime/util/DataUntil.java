package com.cyrorio.secondtime.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataUntil {

	/**
	 * Now moved by day days (negative goes back).
	 */
	public static Date GetMaxDate(int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, day);
		return calendar.getTime();
	}

	/**
	 * Dates as yyyy-MM-dd: true when date is today or later.
	 */
	public boolean checkDate(String today, String date) {
		Date t = parse("yyyy-MM-dd", today);
		Date d = parse("yyyy-MM-dd", date);
		return t != null && d != null && !d.before(t);
	}

	/**
	 * Dates as yyyy-MM-dd: true when date is not after today.
	 */
	public boolean checkDateTwo(String today, String date) {
		Date t = parse("yyyy-MM-dd", today);
		Date d = parse("yyyy-MM-dd", date);
		return t != null && d != null && !d.after(t);
	}

	/**
	 * Times as HH:mm: true when start is earlier than end.
	 */
	public boolean checkTime(String start, String end) {
		Date s = parse("HH:mm", start);
		Date e = parse("HH:mm", end);
		return s != null && e != null && s.before(e);
	}

	private Date parse(String pattern, String value) {
		if (value == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(value);
		} catch (ParseException e) {
			return null;
		}
	}
}
