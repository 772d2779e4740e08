package com.lejia.client.android.result;

import com.google.zxing.client.result.ParsedResultType;

/**
 * Stand-in for the scanner library's result-type table: indexed by ParsedResultType.ordinal(), it
 * gives the case number CaptureActivity.handleDecode switches on (1 ADDRESSBOOK, 2 EMAIL_ADDRESS,
 * 3 PRODUCT, 4 CALENDAR, 5 TEXT, 6 GEO, 7 SMS, 8 TEL, 9 URI, 10 WIFI, 11 ISBN; 0 for any other
 * type, such as VIN, which the activity treats as text).
 */
public final class ResultTypeOrdinalMap {
	private static final int[] ORDINAL_MAP = build();

	private ResultTypeOrdinalMap() {
	}

	/**
	 * A fresh copy of the table, one entry per ParsedResultType.
	 */
	public static int[] getOrdinalMap() {
		return ORDINAL_MAP.clone();
	}

	private static int[] build() {
		int[] map = new int[ParsedResultType.values().length];
		map[ParsedResultType.ADDRESSBOOK.ordinal()] = 1;
		map[ParsedResultType.EMAIL_ADDRESS.ordinal()] = 2;
		map[ParsedResultType.PRODUCT.ordinal()] = 3;
		map[ParsedResultType.CALENDAR.ordinal()] = 4;
		map[ParsedResultType.TEXT.ordinal()] = 5;
		map[ParsedResultType.GEO.ordinal()] = 6;
		map[ParsedResultType.SMS.ordinal()] = 7;
		map[ParsedResultType.TEL.ordinal()] = 8;
		map[ParsedResultType.URI.ordinal()] = 9;
		map[ParsedResultType.WIFI.ordinal()] = 10;
		map[ParsedResultType.ISBN.ordinal()] = 11;
		return map;
	}
}
