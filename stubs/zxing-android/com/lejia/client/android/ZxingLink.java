package com.lejia.client.android;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the scanner library's web-link scan request ("http://zxing.appspot.com/scan?ret=..."
 * or "zxing://scan/?ret=..."): template is the "ret" parameter, a URL with placeholders such as
 * {CODE}; useRawText is true when a "raw" parameter is present. Only an http(s) template is valid.
 */
public final class ZxingLink {
	public final String template;
	public final boolean useRawText;

	public ZxingLink(Uri uri) {
		this.template = queryParameter(uri, "ret");
		this.useRawText = queryParameter(uri, "raw") != null;
	}

	public boolean isValid() {
		if (template == null) {
			return false;
		}
		String lower = template.toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	/**
	 * Replaces every placeholder in template with value, URL-encoded as UTF-8 (null counts as "").
	 */
	public static String replace(CharSequence placeholder, CharSequence value, String template) {
		if (template == null) {
			return null;
		}
		String text = value == null ? "" : value.toString();
		String encoded;
		try {
			encoded = URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encoded = text;
		}
		return template.replace(placeholder, encoded);
	}

	static String queryParameter(Uri uri, String name) {
		if (uri == null) {
			return null;
		}
		try {
			return uri.getQueryParameter(name);
		} catch (UnsupportedOperationException e) {
			// not a hierarchical URI
			return null;
		}
	}
}
