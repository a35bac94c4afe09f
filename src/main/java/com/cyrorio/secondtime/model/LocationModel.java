/*
 * Wraps a list of AreaModel records behind a plain getter and setter.
 */
package com.cyrorio.secondtime.model;

import java.util.List;

public class LocationModel {
	private List<AreaModel> RECORDS;

	public List<AreaModel> getRECORDS() {
		return RECORDS;
	}

	public void setRECORDS(List<AreaModel> rECORDS) {
		RECORDS = rECORDS;
	}
}
