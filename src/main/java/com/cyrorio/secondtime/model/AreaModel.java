package com.cyrorio.secondtime.model;

import java.util.List;

/**
 * One entry of area.json: a province, a city or a district. next holds the entries one level down
 * and is null for districts; selected is set by the area pickers, not read from the file.
 */
public class AreaModel {
	private int id;
	private String name;
	private List<AreaModel> next;
	private boolean selected;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<AreaModel> getNext() {
		return next;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
