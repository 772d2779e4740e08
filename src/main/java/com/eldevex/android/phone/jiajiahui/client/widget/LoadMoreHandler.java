/*
 * A Handler that ends the list's load-more state when it receives message 1 and ignores any other
 * message. It runs on the looper of the thread that creates it.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Passed to onLoadMore; what = 1 means the page was appended, so the footer leaves its loading
 * state.
 */
final class LoadMoreHandler extends Handler {
	final PullDownListView list;

	LoadMoreHandler(PullDownListView listView) {
		this.list = listView;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1)
			list.stopLoadMore();
	}
}
