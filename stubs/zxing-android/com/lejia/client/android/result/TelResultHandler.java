package com.lejia.client.android.result;

import android.app.Activity;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.google.zxing.client.result.ParsedResult;

/**
 * Stand-in for the scanner library's TelResultHandler: shows a phone number (TEL).
 * Its title is the app's string result_tel.
 */
public final class TelResultHandler extends ResultHandler {
	public TelResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public int getDisplayTitleRes() {
		return R.string.result_tel;
	}
}
