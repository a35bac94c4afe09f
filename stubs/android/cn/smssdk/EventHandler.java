// Stand-in for the SMS code SDK's EventHandler: the app overrides it to hear how each request ended.
package cn.smssdk;

public class EventHandler {
	public void onRegister() {
	}

	public void beforeEvent(int event, Object data) {
	}

	public void afterEvent(int event, int result, Object data) {
	}

	public void onUnregister() {
	}
}
