/*
 * Plain holder for one search history entry: an id string and the keyword, each set and read
 * through its own accessor.
 */
package com.cyrorio.secondtime.model;

/**
 * One search history row of TB_SEARCH_HISTORY.
 */
public class SearchLogModel {
	private String id;
	private String keyWord;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
}
