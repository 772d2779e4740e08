package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient. There is no location device: each start()
 * posts one fix to the registered listeners on the main thread, built from the system properties
 * jiajiahui.location.latitude, .longitude, .city, .province and .address, read when the fix is
 * delivered. With none of them set the fix is an empty BDLocation (city null, coordinates 0.0),
 * the "no city" result the app's LocationReceiver falls back from. stop() drops a fix not yet
 * delivered.
 */
public class LocationClient {
	public static final String PROPERTY_LATITUDE = "jiajiahui.location.latitude";
	public static final String PROPERTY_LONGITUDE = "jiajiahui.location.longitude";
	public static final String PROPERTY_CITY = "jiajiahui.location.city";
	public static final String PROPERTY_PROVINCE = "jiajiahui.location.province";
	public static final String PROPERTY_ADDRESS = "jiajiahui.location.address";

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;
	private boolean fixPending;

	private final Runnable deliverFix = new Runnable() {
		@Override
		public void run() {
			fixPending = false;
			BDLocation location = readLocation();
			// a listener may stop the client or register another one while being called
			List<BDLocationListener> copy = new ArrayList<BDLocationListener>(listeners);
			for (BDLocationListener listener : copy) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Starts the client and posts one fix, unless one is already waiting to be delivered.
	 */
	public void start() {
		started = true;
		if (!fixPending) {
			fixPending = true;
			mainHandler.post(deliverFix);
		}
	}

	public void stop() {
		started = false;
		fixPending = false;
		mainHandler.removeCallbacks(deliverFix);
	}

	private static BDLocation readLocation() {
		BDLocation location = new BDLocation();
		location.setLatitude(readDouble(PROPERTY_LATITUDE));
		location.setLongitude(readDouble(PROPERTY_LONGITUDE));
		location.setCity(System.getProperty(PROPERTY_CITY));
		location.setProvince(System.getProperty(PROPERTY_PROVINCE));
		location.setAddrStr(System.getProperty(PROPERTY_ADDRESS));
		return location;
	}

	private static double readDouble(String property) {
		String value = System.getProperty(property);
		if (value == null || value.trim().length() == 0) {
			return 0.0;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}
}
