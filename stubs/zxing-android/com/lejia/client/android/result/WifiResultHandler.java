package com.lejia.client.android.result;

import android.app.Activity;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.google.zxing.client.result.ParsedResult;

/**
 * Stand-in for the scanner library's WifiResultHandler: shows a Wi-Fi network (WIFI).
 * Its title is the app's string result_wifi.
 */
public final class WifiResultHandler extends ResultHandler {
	public WifiResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public int getDisplayTitleRes() {
		return R.string.result_wifi;
	}
}
