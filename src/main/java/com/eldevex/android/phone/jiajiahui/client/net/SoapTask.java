/*
 * Runs one ApiRequest in the background. It checks connectivity, posts the request's params to its
 * action URL, and parses the reply into the request. Errors cancel the task and are published as
 * progress, so the listener gets a result only when no ApiException occurs.
 */
package com.eldevex.android.phone.jiajiahui.client.net;

import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.base.ResultListener;
import com.eldevex.android.phone.jiajiahui.client.util.NetworkUtils;

public final class SoapTask extends RequestTask {
	public SoapTask(Context context, ResultListener listener) {
		super(context, listener);
	}

	private ApiRequest sendRequest(ApiRequest... params) {
		ApiRequest request = params[0];
		try {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				// Caught below: the task is cancelled and "network" is published.
				throw new ApiException("network");
			}
			if (request == null && !isCancelled()) {
				cancel(true);
			}
			String url = request.getAction();
			if (url == null && !isCancelled()) {
				cancel(true);
			}
			RequestParams soapParams = request.getParams();
			if (soapParams != null) {
				// The reply may be "" or an "ERROR_SOCKET" or "ERROR_CONNECT" marker, and each of
				// these is still handed to parse.
				String rawData = ApiClient.send(url, soapParams);
				if (rawData != null) {
					request.parse(rawData);
				}
			} else {
				publishProgress(-1,
						new ApiException("network.soap.params"));
			}
		} catch (ApiException e) {
			// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the listener
			// is not called.
			cancel(true);
			if (e.isNetworkError()) {
				publishProgress(-1, new ApiException("network"));
			} else {
				publishProgress(-1, e.toString());
			}
		}
		return request;
	}

	@Override
	protected final Object doInBackground(Object... objects) {
		// Only the first argument is used, and it must be an ApiRequest.
		return sendRequest((ApiRequest) objects[0]);
	}
}
