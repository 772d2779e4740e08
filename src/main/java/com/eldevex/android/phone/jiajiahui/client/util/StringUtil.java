/*
 * Small string helpers: an emptiness test, an e-mail pattern match, and extraction of the text
 * between the first matching open and close tags of an XML string.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 * 
 */
public final class StringUtil {
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 取出xml中&lt;tag&gt;与&lt;/tag&gt;之间的内容，没有时返回空字符串
	 */
	public static String getXmlValue(String xml, String tag) {
		if (xml == null || tag == null) {
			return "";
		}
		String begin = "<" + tag + ">";
		// Only a bare <tag> matches, so <tag attr="x"> gives "". For "<a><b>1</b></a>" with tag
		// "b", the result is "1".
		int start = xml.indexOf(begin);
		if (start == -1) {
			return "";
		}
		start += begin.length();
		int end = xml.indexOf("</" + tag + ">", start);
		return end == -1 ? "" : xml.substring(start, end);
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}
}
