// Stand-in for the Baidu location SDK's LocationClientOption: the request settings a LocationClient runs with.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	/**
	 * Only scanSpan is used; mode, coordinate type, address and GPS settings change nothing.
	 */
	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private String coorType = "bd09ll";
	private int scanSpan;
	private boolean needAddress;
	private boolean openGps;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
