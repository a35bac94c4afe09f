// Stand-in for the Baidu location SDK's LocationClient: reports a fix read from system properties (location.*) to its listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable repeat = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (started && option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(repeat);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(repeat);
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliver();
			}
		});
		return 0;
	}

	private void deliver() {
		if (!started) {
			return;
		}
		BDLocation location = readFix();
		List<BDLocationListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<BDLocationListener>(listeners);
		}
		for (BDLocationListener listener : copy) {
			listener.onReceiveLocation(location);
		}
	}

	/**
	 * Uses no sensor or network, unlike the real client: each fix comes from the location.* system
	 * properties, falling back to the defaults below when a property is missing or does not parse.
	 */
	private BDLocation readFix() {
		int type = readInt("location.loctype", BDLocation.TypeNetWorkLocation);
		double lat = readDouble("location.latitude", 39.9042);
		double lon = readDouble("location.longitude", 116.4074);
		String province = System.getProperty("location.province", "北京市");
		String city = System.getProperty("location.city", "北京市");
		String district = System.getProperty("location.district", "东城区");
		return new BDLocation(type, lat, lon, province, city, district);
	}

	private static double readDouble(String key, double def) {
		try {
			return Double.parseDouble(System.getProperty(key, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static int readInt(String key, int def) {
		try {
			return Integer.parseInt(System.getProperty(key, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
