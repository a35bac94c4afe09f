/*
 * Drives three NumberPicker wheels from a nested list: provinces hold cities, and cities hold
 * counties. Changing the province refills the city and county wheels from the new choice, and
 * changing the city refills the counties; each refill starts at the first entry. cities and
 * counties read the live wheel values, so the wheels must be filled from the top down. Confirm
 * reports names and indexes, with an empty name and index 0 for a missing level or a hidden county
 * wheel.
 */
package com.cyrorio.secondtime.view.addresspicker;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Province, city and county wheels over the area list read from area.json. Confirm reports the
 * picked names and their indexes in the list.
 */
public class AddressPicker extends BottomPicker {

	/**
	 * Both are called on each confirm, the names first.
	 */
	public interface OnAddressPickListener {
		void onAddressPicked(String province, String city, String county);

		void onAddressPicker(int provinceIndex, int cityIndex, int countyIndex);
	}

	/**
	 * next holds the level below, and a null next is treated as empty.
	 */
	public static class Province {
		private String name;
		private ArrayList<City> next;

		public String getName() {
			return name;
		}

		public ArrayList<City> getNext() {
			return next;
		}
	}

	public static class City {
		private String id;
		private String name;
		private ArrayList<County> next;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public ArrayList<County> getNext() {
			return next;
		}
	}

	public static class County {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}

	private final List<Province> provinces;
	private final NumberPicker provinceWheel;
	private final NumberPicker cityWheel;
	private final NumberPicker countyWheel;
	private OnAddressPickListener listener;

	public AddressPicker(Context context, String title, ArrayList<Province> provinceList) {
		super(context, title);
		// A null list becomes empty, so every lookup below has a list.
		provinces = provinceList != null ? provinceList : new ArrayList<Province>();
		// Wheels appear left to right in this order.
		provinceWheel = addWheel();
		cityWheel = addWheel();
		countyWheel = addWheel();
		provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Restarts at the first city and county, since old indexes may not exist in the
				// new province.
				fillCities(0);
				fillCounties(0);
			}
		});
		cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillCounties(0);
			}
		});
		String[] names = new String[provinces.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = nameOf(provinces.get(i).getName());
		}
		setValues(provinceWheel, names, 0);
		// Cities must be filled before counties, because counties reads the city wheel.
		fillCities(0);
		fillCounties(0);
	}

	public void setOnAddressPickListener(OnAddressPickListener listener) {
		this.listener = listener;
	}

	public void setHideCounty(boolean hideCounty) {
		countyWheel.setVisibility(hideCounty ? View.GONE : View.VISIBLE);
	}

	/**
	 * Selects the entries whose names are contained in the given names (a saved "北京市" finds
	 * "北京"); a name that matches nothing leaves the first entry of that wheel.
	 */
	public void setSelectedItem(String province, String city, String county) {
		// Each level is refilled right after its parent is set, so the next lookup searches the
		// right names.
		provinceWheel.setValue(indexOf(provinceWheel.getDisplayedValues(), province));
		fillCities(0);
		cityWheel.setValue(indexOf(cityWheel.getDisplayedValues(), city));
		fillCounties(0);
		countyWheel.setValue(indexOf(countyWheel.getDisplayedValues(), county));
	}

	@Override
	protected void onConfirm() {
		// With no provinces the wheels only hold a blank entry, so nothing is reported.
		if (provinces.isEmpty()) {
			return;
		}
		int p = provinceWheel.getValue();
		List<City> cities = cities();
		// An empty city level leaves the wheel on its blank entry, and 0 is reported.
		int c = cities.isEmpty() ? 0 : cityWheel.getValue();
		List<County> counties = counties();
		// A hidden county wheel reports 0 and an empty name, whatever it holds.
		int k = counties.isEmpty() || countyWheel.getVisibility() != View.VISIBLE ? 0 : countyWheel.getValue();
		if (listener != null) {
			String cityName = cities.isEmpty() ? "" : nameOf(cities.get(c).getName());
			String countyName = counties.isEmpty() || countyWheel.getVisibility() != View.VISIBLE ? "" : nameOf(counties.get(k).getName());
			listener.onAddressPicked(nameOf(provinces.get(p).getName()), cityName, countyName);
			listener.onAddressPicker(p, c, k);
		}
	}

	private List<City> cities() {
		if (provinces.isEmpty()) {
			return new ArrayList<City>();
		}
		List<City> list = provinces.get(provinceWheel.getValue()).getNext();
		return list != null ? list : new ArrayList<City>();
	}

	private List<County> counties() {
		List<City> cities = cities();
		if (cities.isEmpty()) {
			return new ArrayList<County>();
		}
		// Clamped to the last city, so a city value left from a longer list can't run past the
		// end.
		List<County> list = cities.get(Math.min(cityWheel.getValue(), cities.size() - 1)).getNext();
		return list != null ? list : new ArrayList<County>();
	}

	private void fillCities(int index) {
		List<City> cities = cities();
		String[] names = new String[cities.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = nameOf(cities.get(i).getName());
		}
		setValues(cityWheel, names, index);
	}

	private void fillCounties(int index) {
		List<County> counties = counties();
		String[] names = new String[counties.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = nameOf(counties.get(i).getName());
		}
		setValues(countyWheel, names, index);
	}

	/**
	 * The first match wins. Empty names are skipped because every string contains the empty
	 * string.
	 */
	private static int indexOf(String[] names, String name) {
		if (names == null || name == null) {
			return 0;
		}
		for (int i = 0; i < names.length; i++) {
			if (names[i].length() > 0 && name.contains(names[i])) {
				return i;
			}
		}
		return 0;
	}

	private static String nameOf(String name) {
		return name != null ? name : "";
	}
}
