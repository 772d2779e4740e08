package com.lejia.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * Stand-in for the scanner library's result handler base: wraps a zxing ParsedResult for display.
 * getDisplayContents is the parsed result's display text; getDisplayTitleRes is the app's string
 * that the subclass names (e.g. R.string.result_text).
 */
public abstract class ResultHandler {
	private final ParsedResult result;

	/**
	 * The Activity is ignored in this stub, unlike ZXing, which keeps it for the handler's
	 * actions.
	 */
	protected ResultHandler(Activity activity, ParsedResult result) {
		this.result = result;
	}

	public final ParsedResultType getType() {
		return result.getType();
	}

	public CharSequence getDisplayContents() {
		String contents = result.getDisplayResult();
		return contents.replace("\r", "");
	}

	public abstract int getDisplayTitleRes();

	/**
	 * Whether the contents must not be copied to the clipboard; never, here.
	 */
	public boolean isSuppressed() {
		return false;
	}
}
