/*
 * Pair of callbacks for showing and hiding a loading indicator.
 */
package com.cyrorio.secondtime.modelactivity;

public interface AsyncActivity {
	void showLoadingProgressDialog();

	void dismissProgressDialog();

}
