package com.lejia.client.android;

/**
 * Stand-in for the scanner library's ResultAction: what CaptureActivity does with a decoded code,
 * chosen from how the scan screen was started.
 */
public enum ResultAction {
	NONE,
	NATIVE_APP_INTENT,
	PRODUCT_SEARCH_LINK,
	ZXING_LINK
}
