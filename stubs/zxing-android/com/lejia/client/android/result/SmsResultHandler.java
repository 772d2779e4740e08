package com.lejia.client.android.result;

import android.app.Activity;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.google.zxing.client.result.ParsedResult;

/**
 * Stand-in for the scanner library's SmsResultHandler: shows a text message (SMS).
 * Its title is the app's string result_sms.
 */
public final class SmsResultHandler extends ResultHandler {
	public SmsResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public int getDisplayTitleRes() {
		return R.string.result_sms;
	}
}
