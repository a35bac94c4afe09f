/*
 * Builds a picker of five NumberPicker wheels on top of BottomPicker, fills each wheel with
 * labelled strings, and keeps the day wheel's length matched to the chosen year and month. Each
 * wheel holds an index, not a value: the year wheel counts from startYear, the month and day
 * wheels from one, and hour and minute from zero. A change on the year or month wheel, setRange
 * and setSelectedItem all end in fillDays, so the day list is rebuilt once year and month are in
 * place. onConfirm turns the indexes back into text for the listener.
 */
package com.cyrorio.secondtime.view.addresspicker;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Wheels for year, month, day, hour and minute. Mode 0 shows the date wheels only, mode 4 the
 * hour and minute wheels only; the one-argument constructor shows all five. Confirm reports
 * every field as text, month, day, hour and minute with two digits.
 */
public class DateTimePicker extends BottomPicker {

	public interface OnYearMonthDayPickListener {
		void onDatePicked(String year, String month, String day, String hour, String minute);
	}

	/**
	 * Any other mode, such as the -1 that the one-argument constructor passes, hides no wheel.
	 */
	private static final int MODE_DATE = 0;
	private static final int MODE_TIME = 4;

	private final NumberPicker yearWheel;
	private final NumberPicker monthWheel;
	private final NumberPicker dayWheel;
	private final NumberPicker hourWheel;
	private final NumberPicker minuteWheel;
	/**
	 * The year at index 0 of the year wheel; a confirmed year is startYear plus the wheel's index.
	 */
	private int startYear = 2000;
	private OnYearMonthDayPickListener listener;

	public DateTimePicker(Context context) {
		this(context, -1);
	}

	public DateTimePicker(Context context, int mode) {
		super(context, mode == MODE_TIME ? "选择时间" : "选择日期");
		yearWheel = addWheel();
		monthWheel = addWheel();
		dayWheel = addWheel();
		hourWheel = addWheel();
		minuteWheel = addWheel();
		if (mode == MODE_TIME) {
			yearWheel.setVisibility(View.GONE);
			monthWheel.setVisibility(View.GONE);
			dayWheel.setVisibility(View.GONE);
		} else if (mode == MODE_DATE) {
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
		}

		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so it is already the index of the month's label in the
		// 1..12 list.
		setValues(monthWheel, numbers(1, 12, "月"), now.get(Calendar.MONTH));
		setValues(hourWheel, numbers(0, 23, "时"), now.get(Calendar.HOUR_OF_DAY));
		setValues(minuteWheel, numbers(0, 59, "分"), now.get(Calendar.MINUTE));
		// Starts with a range of one year, the current one, so the year wheel has a single entry
		// until a caller widens it.
		setRange(now.get(Calendar.YEAR), now.get(Calendar.YEAR));
		// Runs after the year and month wheels are set, because fillDays reads both to count the
		// days; the index is the day of month minus one.
		fillDays(now.get(Calendar.DAY_OF_MONTH) - 1);

		NumberPicker.OnValueChangeListener dayRefresher = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Passes the current day index, so picking the 15th and then moving from March to
				// April leaves the 15th chosen.
				fillDays(dayWheel.getValue());
			}
		};
		yearWheel.setOnValueChangedListener(dayRefresher);
		monthWheel.setOnValueChangedListener(dayRefresher);
	}

	public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
		this.listener = listener;
	}

	public void setRange(int startYear, int endYear) {
		// Read before startYear changes, so the chosen year survives a new range: with startYear
		// 2020 and index 3 the year is 2023, which becomes index 0 under a new start of 2023.
		int selected = this.startYear + yearWheel.getValue();
		this.startYear = startYear;
		setValues(yearWheel, numbers(startYear, Math.max(startYear, endYear), "年"), selected - startYear);
		fillDays(dayWheel.getValue());
	}

	/**
	 * month runs from 1 to 12.
	 */
	public void setSelectedItem(int year, int month, int day) {
		// Clamps into the wheel: a year before startYear gives index 0, a year past the end gives
		// the last index, and month 13 becomes index 11.
		yearWheel.setValue(Math.max(0, Math.min(year - startYear, yearWheel.getMaxValue())));
		monthWheel.setValue(Math.max(0, Math.min(month - 1, 11)));
		fillDays(day - 1);
	}

	@Override
	protected void onConfirm() {
		if (listener != null) {
			listener.onDatePicked(String.valueOf(startYear + yearWheel.getValue()),
					twoDigits(monthWheel.getValue() + 1), twoDigits(dayWheel.getValue() + 1),
					twoDigits(hourWheel.getValue()), twoDigits(minuteWheel.getValue()));
		}
	}

	private void fillDays(int dayIndex) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// The month index goes straight into Calendar, which numbers months from 0; clear() first
		// drops the time fields so only the set date counts.
		calendar.set(startYear + yearWheel.getValue(), monthWheel.getValue(), 1);
		// Example: year 2024 with month index 1, which is February, gives 29 day labels.
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		setValues(dayWheel, numbers(1, days, "日"), dayIndex);
	}

	private static String[] numbers(int from, int to, String unit) {
		// The range is inclusive: numbers(0, 59, "分") gives 60 labels, from "0分" to "59分".
		String[] values = new String[to - from + 1];
		for (int i = 0; i < values.length; i++) {
			values[i] = (from + i) + unit;
		}
		return values;
	}

	private static String twoDigits(int value) {
		// Locale.US keeps ASCII digits whatever the device locale; 5 becomes "05" and 12 stays
		// "12".
		return String.format(Locale.US, "%02d", value);
	}
}
