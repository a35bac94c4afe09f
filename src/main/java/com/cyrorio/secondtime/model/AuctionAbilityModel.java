package com.cyrorio.secondtime.model;

import java.util.List;

/**
 * An auction hall (cateId and title with its child abilities) or one child ability. open and
 * select hold the list's expanded and chosen state. Stored as JSON through Infoutil.saveHall.
 */
public class AuctionAbilityModel {
	private int cateId;
	private String title;
	private List<AuctionAbilityModel> childList;
	private boolean open;
	private boolean select;

	public int getCateId() {
		return cateId;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<AuctionAbilityModel> getChildList() {
		return childList;
	}

	public void setChildList(List<AuctionAbilityModel> childList) {
		this.childList = childList;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
