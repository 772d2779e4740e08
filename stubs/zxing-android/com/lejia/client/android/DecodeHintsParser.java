package com.lejia.client.android;

import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the scanner library's decode-hint reader: builds zxing decode hints from a scan
 * link's query parameters named after DecodeHintType constants (TRY_HARDER, PURE_BARCODE,
 * CHARACTER_SET=..., ALLOWED_LENGTHS=6,8 ...). A flag hint is on unless its value is "false" or
 * "0". The link's formats (DecodeFormatSets.getFormats) go in as POSSIBLE_FORMATS, because the
 * activity hands the hints, not the formats, to CaptureHandler.
 */
public final class DecodeHintsParser {
	private DecodeHintsParser() {
	}

	public static Map<DecodeHintType, Object> parse(Uri uri) {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (uri == null) {
			return hints;
		}
		for (DecodeHintType type : DecodeHintType.values()) {
			String value = ZxingLink.queryParameter(uri, type.name());
			if (value == null) {
				continue;
			}
			Class<?> valueType = type.getValueType();
			if (valueType == Void.class || valueType == Boolean.class) {
				// A flag set to "false" or "0" is left out rather than stored as FALSE, and "no"
				// counts as on; for a Boolean hint the zxing Android client's hint reader stores
				// FALSE for all three.
				if (!"false".equalsIgnoreCase(value) && !"0".equals(value)) {
					hints.put(type, Boolean.TRUE);
				}
			} else if (valueType == String.class) {
				hints.put(type, value);
			} else if (valueType == int[].class) {
				int[] numbers = parseInts(value);
				if (numbers != null) {
					hints.put(type, numbers);
				}
			}
			// other value types (OTHER, POSSIBLE_FORMATS, NEED_RESULT_POINT_CALLBACK) cannot come
			// from a URL parameter
		}
		Collection<BarcodeFormat> formats = DecodeFormatSets.getFormats(uri);
		if (formats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, new ArrayList<BarcodeFormat>(formats));
		}
		return hints;
	}

	private static int[] parseInts(String value) {
		String[] parts = value.split(",");
		int[] numbers = new int[parts.length];
		try {
			for (int i = 0; i < parts.length; i++) {
				numbers[i] = Integer.parseInt(parts[i].trim());
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return numbers;
	}
}
