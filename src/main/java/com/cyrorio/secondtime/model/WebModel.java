package com.cyrorio.secondtime.model;

/**
 * The explain JSON of a message that opens a web page: {"web": url}.
 */
public class WebModel {
	private String web;

	public String getWeb() {
		return web;
	}
}
