package com.lejia.client.android.result;

import android.app.Activity;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Stand-in for the scanner library's TextResultHandler: shows plain text (TEXT,
 * and any type without its own handler).
 * Its title is the app's string result_text.
 */
public final class TextResultHandler extends ResultHandler {
	/**
	 * The rawResult argument is ignored in this stub, unlike ZXing, which passes it to
	 * ResultHandler.
	 */
	public TextResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		super(activity, result);
	}

	@Override
	public int getDisplayTitleRes() {
		return R.string.result_text;
	}
}
