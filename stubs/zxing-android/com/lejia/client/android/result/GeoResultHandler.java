package com.lejia.client.android.result;

import android.app.Activity;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.google.zxing.client.result.ParsedResult;

/**
 * Stand-in for the scanner library's GeoResultHandler: shows a geographic position (GEO).
 * Its title is the app's string result_geo.
 */
public final class GeoResultHandler extends ResultHandler {
	public GeoResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public int getDisplayTitleRes() {
		return R.string.result_geo;
	}
}
