package com.lejia.client.android.result;

import android.app.Activity;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.google.zxing.client.result.ParsedResult;

/**
 * Stand-in for the scanner library's UriResultHandler: shows a link (URI).
 * Its title is the app's string result_uri.
 */
public final class UriResultHandler extends ResultHandler {
	public UriResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public int getDisplayTitleRes() {
		return R.string.result_uri;
	}
}
