/*
 * Sends one form-encoded POST per call to a service URL and returns the response body as a string.
 * send guards the URL and turns any exception escaping postForm into an ApiException. postForm
 * turns timeouts and other failures into marker strings, so callers must tell these apart from
 * real bodies.
 */
package com.eldevex.android.phone.jiajiahui.client.net;

import android.net.Uri;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 实际实现与服务端交互的类
 * 
 */
public class ApiClient {
	private static ApiClient instance = new ApiClient();
	public static final String TAG = ApiClient.class.getSimpleName();
	public static Uri apnUri = Uri
			.parse("content://telephony/carriers/preferapn");

	public static ApiClient getInstance() {
		return instance;
	}

	/**
	 * The private constructor leaves getInstance as the only source of an instance, though send
	 * and postForm are static and need none.
	 */
	private ApiClient() {
	}

	/**
	 * A null or empty url returns null without a request. An exception outside postForm's own try,
	 * such as a null params while the pairs are built, becomes code "network.encoding", which
	 * isNetworkError treats as a network error.
	 */
	public static String send(String url, RequestParams params)
			throws ApiException {
		if (url == null || "".equals(url)) {
			return null;
		}
		String result = null;
		try {
			result = postForm(url, params);
		} catch (Exception e) {
			throw new ApiException(
					"network.encoding");
		}
		return result;
	}

	/**
	 * Returns the body only on HTTP 200 and "" on any other status. A read or socket timeout
	 * returns "ERROR_SOCKET", and a connect timeout or any other exception returns
	 * "ERROR_CONNECT". The six field names and values go out in this order, with values taken from
	 * params as they are.
	 */
	private static String postForm(String url, RequestParams params) {
		String result = "";
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

		pairs.add(new BasicNameValuePair("RouteName", params.routeName));
		pairs.add(new BasicNameValuePair("UserAccount", params.userAccount));
		pairs.add(new BasicNameValuePair("AppName", params.appName));
		pairs.add(new BasicNameValuePair("SessionID", params.sessionId));
		pairs.add(new BasicNameValuePair("AppInfo", params.appInfo));
		pairs.add(new BasicNameValuePair("Parameters", params.parameters));
		try {
			HttpPost request = new HttpPost(url);
			HttpParams httpParams = new BasicHttpParams();
			// Both the connect and read timeouts are 10000 ms, which is 10 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			request.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParams);
			try {
				HttpResponse response = httpclient.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = EntityUtils.toString(response.getEntity());
				}
			} finally {
				// each request has its own client: release its connection
				httpclient.getConnectionManager().shutdown();
			}
		} catch (SocketTimeoutException e) {
			result = "ERROR_SOCKET";
		} catch (ConnectTimeoutException e) {
			// The specific timeout catches must stay ahead of the general Exception catch, or
			// every failure would map to "ERROR_CONNECT".
			result = "ERROR_CONNECT";
		} catch (Exception e) {
			e.printStackTrace();
			result = "ERROR_CONNECT";
		}
		return result;
	}
}
