/*
 * Formats the current time with fixed or caller-given patterns, and moves a day-precision date
 * string back by thirty days. Each call builds its own SimpleDateFormat, which uses the default
 * locale and time zone.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateUtils {
	/**
	 * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	public static long dayMillis = 86400000L;

	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis()));
	}

	public static String minus30Days(String date) {
		return formatMinus30Days(date, "yyyy-MM-dd");
	}

	/**
	 * Parses the date with the given pattern and lets Calendar go back 30 days across month and
	 * year ends. It then formats the result with the same pattern. Any parse failure returns an
	 * empty string.
	 */
	private static String formatMinus30Days(String date,
			String pattern) {
		String returnValue = "";
		try {
			Calendar calendar = GregorianCalendar
					.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			calendar.setTime(formatter.parse(date));
			calendar.add(Calendar.DAY_OF_MONTH, -30);
			returnValue = formatter.format(calendar.getTime());
		} catch (Exception e) {
		}
		return returnValue;
	}

	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date(System.currentTimeMillis()));
	}

	public static String getFormattedNow(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(System
				.currentTimeMillis()));
	}
}
