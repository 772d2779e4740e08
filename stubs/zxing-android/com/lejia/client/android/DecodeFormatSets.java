package com.lejia.client.android;

import android.net.Uri;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the scanner library's barcode format sets: PRODUCT_FORMATS for product searches,
 * and getFormats(uri) for a scan link's SCAN_FORMATS (comma-separated BarcodeFormat names) or
 * SCAN_MODE (PRODUCT_MODE, ONE_D_MODE, QR_CODE_MODE, DATA_MATRIX_MODE, AZTEC_MODE, PDF417_MODE)
 * parameters.
 */
public final class DecodeFormatSets {
	public static final Collection<BarcodeFormat> PRODUCT_FORMATS = Collections.unmodifiableSet(EnumSet.of(
			BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
			BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));

	private static final Set<BarcodeFormat> ONE_D_FORMATS;
	static {
		EnumSet<BarcodeFormat> oneD = EnumSet.copyOf(PRODUCT_FORMATS);
		oneD.add(BarcodeFormat.CODE_39);
		oneD.add(BarcodeFormat.CODE_93);
		oneD.add(BarcodeFormat.CODE_128);
		oneD.add(BarcodeFormat.ITF);
		oneD.add(BarcodeFormat.CODABAR);
		ONE_D_FORMATS = Collections.unmodifiableSet(oneD);
	}

	private DecodeFormatSets() {
	}

	/**
	 * The formats a scan link asks for, or null when it names none (then every format is tried).
	 */
	public static Collection<BarcodeFormat> getFormats(Uri uri) {
		if (uri == null) {
			return null;
		}
		List<String> lists;
		try {
			lists = uri.getQueryParameters("SCAN_FORMATS");
		} catch (UnsupportedOperationException e) {
			return null;
		}
		EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
		for (String list : lists) {
			for (String name : list.split(",")) {
				try {
					// An unknown name is skipped and the rest are kept, and names are trimmed and
					// upper-cased; the zxing Android client's format manager takes names as given
					// and drops the whole list for SCAN_MODE on one unknown name.
					formats.add(BarcodeFormat.valueOf(name.trim().toUpperCase()));
				} catch (IllegalArgumentException e) {
					// unknown format names are skipped
				}
			}
		}
		if (!formats.isEmpty()) {
			return formats;
		}
		return forMode(uri.getQueryParameter("SCAN_MODE"));
	}

	private static Collection<BarcodeFormat> forMode(String mode) {
		if ("PRODUCT_MODE".equals(mode)) {
			return PRODUCT_FORMATS;
		} else if ("ONE_D_MODE".equals(mode)) {
			return ONE_D_FORMATS;
		} else if ("QR_CODE_MODE".equals(mode)) {
			return EnumSet.of(BarcodeFormat.QR_CODE);
		} else if ("DATA_MATRIX_MODE".equals(mode)) {
			return EnumSet.of(BarcodeFormat.DATA_MATRIX);
		} else if ("AZTEC_MODE".equals(mode)) {
			return EnumSet.of(BarcodeFormat.AZTEC);
		} else if ("PDF417_MODE".equals(mode)) {
			return EnumSet.of(BarcodeFormat.PDF_417);
		}
		return null;
	}
}
