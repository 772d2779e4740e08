package com.lejia.client.android.result;

import android.app.Activity;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.google.zxing.client.result.ParsedResult;

/**
 * Stand-in for the scanner library's CalendarResultHandler: shows a calendar event (CALENDAR).
 * Its title is the app's string result_calendar.
 */
public final class CalendarResultHandler extends ResultHandler {
	public CalendarResultHandler(Activity activity, ParsedResult result) {
		super(activity, result);
	}

	@Override
	public int getDisplayTitleRes() {
		return R.string.result_calendar;
	}
}
