/*
 * Callback contract with two hooks, pause and restart, for click handling.
 */
package com.cyrorio.secondtime.view.loadingview;

/**
 * 加载动画点击监听
 * 
 */
public interface ClickListener {
	public void pause();
	
	public void restart();
}
