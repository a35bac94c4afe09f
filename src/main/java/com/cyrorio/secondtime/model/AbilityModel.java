package com.cyrorio.secondtime.model;

/**
 * One ability (service category): its id and name. Stored as a JSON list in Infoutil and read back
 * with Gson.
 */
public class AbilityModel {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
