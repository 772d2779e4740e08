/*
 * Base for background server calls. A subclass's doInBackground returns an ApiRequest, and
 * onPostExecute hands it to the listener on the UI thread unless the task was cancelled.
 */
package com.eldevex.android.phone.jiajiahui.client.net;

import android.content.Context;
import android.os.AsyncTask;

import com.eldevex.android.phone.jiajiahui.client.base.ResultListener;

/**
 * 定义异步多线程请求服务端的线程基类
 * 
 */
public abstract class RequestTask extends AsyncTask {
	protected Context context;
	protected ResultListener listener;

	public RequestTask(Context context, ResultListener listener) {
		super();
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected void onPostExecute(Object result) {
		// doInBackground must return an ApiRequest or null, or this cast throws.
		ApiRequest request = (ApiRequest) result;
		if (!isCancelled() && listener != null) {
			listener.onResult(request);
		}
	}

	@Override
	protected void onProgressUpdate(Object... progress) {
		// progress[0] must be an Integer. SoapTask publishes -1 with an error, but negative codes
		// reach no one.
		int code = (Integer) progress[0];
		if (code < 0 && listener != null) {
			// 错误信息目前不通知监听者
		}
	}
}
