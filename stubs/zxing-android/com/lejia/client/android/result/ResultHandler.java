package com.lejia.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * Stand-in for the scanner library's result handler base: wraps a zxing ParsedResult for display.
 * getDisplayContents is the parsed result's display text; getDisplayTitleRes is the app's string
 * that the subclass names (e.g. R.string.result_text).
 */
public abstract class ResultHandler {
	private final Activity activity;
	private final ParsedResult result;
	private final Result rawResult;

	protected ResultHandler(Activity activity, ParsedResult result) {
		this(activity, result, null);
	}

	protected ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		this.activity = activity;
		this.result = result;
		this.rawResult = rawResult;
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

	protected final ParsedResult getResult() {
		return result;
	}

	protected final Result getRawResult() {
		return rawResult;
	}
}
