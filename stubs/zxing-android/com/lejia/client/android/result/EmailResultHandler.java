package com.lejia.client.android.result;

import android.app.Activity;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.google.zxing.client.result.ParsedResult;

/**
 * Stand-in for the scanner library's EmailResultHandler: shows an e-mail address (EMAIL_ADDRESS).
 * Its title is the app's string result_email_address.
 */
public final class EmailResultHandler extends ResultHandler {
	public EmailResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public int getDisplayTitleRes() {
		return R.string.result_email_address;
	}
}
