/*
 * Callback whose create method receives a SwipeMenu to fill in.
 */
package com.cyrorio.secondtime.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
