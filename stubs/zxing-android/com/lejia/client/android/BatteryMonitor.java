package com.lejia.client.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the scanner library's inactivity timer: start() (re)arms a timer that finishes the
 * scan activity after INACTIVITY_DELAY_MS without a scan, stop() cancels it. The activity
 * registers and unregisters receiver on context itself for ACTION_BATTERY_CHANGED: on external
 * power the timer is cancelled, on battery it is re-armed.
 */
public final class BatteryMonitor {
	public static final long INACTIVITY_DELAY_MS = 5L * 60L * 1000L;

	public final Context context;
	public final BroadcastReceiver receiver;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishActivity = new Runnable() {
		@Override
		public void run() {
			activity.finish();
		}
	};

	public BatteryMonitor(Activity activity) {
		this.activity = activity;
		this.context = activity;
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
					boolean onPower = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) > 0;
					if (onPower) {
						stop();
					} else {
						start();
					}
				}
			}
		};
	}

	public void start() {
		handler.removeCallbacks(finishActivity);
		handler.postDelayed(finishActivity, INACTIVITY_DELAY_MS);
	}

	public void stop() {
		handler.removeCallbacks(finishActivity);
	}
}
