// Stand-in for the afinal HTTP library's AjaxCallBack: hears the start and the outcome of a request, on the main looper.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	private boolean progress = false;

	public boolean isProgress() {
		return progress;
	}

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
