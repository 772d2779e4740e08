/*
 * Groups the values that one server request carries: the route, account, session, app identity,
 * parameters and key.
 */
package com.eldevex.android.phone.jiajiahui.client.net;

/**
 * 一次请求服务端所需的参数
 * 
 */
public final class RequestParams {
	public String routeName;
	public String userAccount;
	public String sessionId;
	public String appInfo;
	public String appName;
	public String parameters;
	public String encryptKey;
}
