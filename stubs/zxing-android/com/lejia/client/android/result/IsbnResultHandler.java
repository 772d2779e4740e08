package com.lejia.client.android.result;

import android.app.Activity;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Stand-in for the scanner library's IsbnResultHandler: shows a book number (ISBN).
 * Its title is the app's string result_isbn.
 */
public final class IsbnResultHandler extends ResultHandler {
	/**
	 * The rawResult argument is ignored in this stub, unlike ZXing, which passes it to
	 * ResultHandler.
	 */
	public IsbnResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		super(activity, result);
	}

	@Override
	public int getDisplayTitleRes() {
		return R.string.result_isbn;
	}
}
