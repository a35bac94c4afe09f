package com.cyrorio.secondtime.model;

/**
 * One card of the card game: showtype picks its back image, show tells whether it is turned with
 * its award.
 */
public class CardGameModel {
	private String award;
	private int showtype;
	private boolean show;

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public int getShowtype() {
		return showtype;
	}

	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
