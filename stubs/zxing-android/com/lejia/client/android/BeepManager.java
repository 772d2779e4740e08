package com.lejia.client.android;

import android.app.Activity;

/**
 * Stand-in for the scanner library's BeepManager. There is no sound or vibration here: both
 * calls are safe no-ops.
 */
public final class BeepManager {
	private final Activity activity;

	public BeepManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Would re-read the beep/vibrate settings; the stand-in has none.
	 */
	public void updatePrefs() {
	}

	/**
	 * Would beep and vibrate after a successful scan; the stand-in does neither.
	 */
	public void playBeepSoundAndVibrate() {
	}
}
