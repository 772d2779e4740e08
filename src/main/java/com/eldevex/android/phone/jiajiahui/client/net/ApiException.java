/*
 * Carries a string error code through the request flow. Codes beginning with "network" count as
 * network errors, and toString turns a code into display text.
 */
package com.eldevex.android.phone.jiajiahui.client.net;

import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;

import java.util.Properties;

/**
 * 异常类
 * 
 */
public final class ApiException extends Throwable {
	/**
	 * 消息集
	 */
	private static Properties messages;
	private String code;

	private static String fallbackMessage = "未知错误";

	public ApiException(String code) {
		this.code = code;
	}

	public final boolean isNetworkError() {
		// A prefix test, so "network", "network.encoding" and "network.soap.params" all match.
		return code != null && code.startsWith("network");
	}

	@Override
	public final String toString() {
		// An empty code gives fallbackMessage. A code found in messages gives its mapped text. Any
		// other code is returned as is.
		String text = this.code;
		if (StringUtil.isEmpty(text))
			text = fallbackMessage;
		else if (messages != null && messages.containsKey(text))
			text = messages.getProperty(text);
		return text;
	}
}
