// Stand-in for the customer-service SDK's renamed copy of EventBus: hands on to de.greenrobot.event.EventBus, with a default bus of the SDK's own.
package org.support.event;

public class EventBus extends de.greenrobot.event.EventBus {
	private static volatile EventBus defaultInstance;

	public static EventBus getDefault() {
		if (defaultInstance == null) {
			synchronized (EventBus.class) {
				if (defaultInstance == null) {
					defaultInstance = new EventBus();
				}
			}
		}
		return defaultInstance;
	}
}
