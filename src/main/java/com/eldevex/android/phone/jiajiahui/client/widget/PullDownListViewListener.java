/*
 * The callbacks that the pull-down list fires: a refresh when the list is pulled down, and a
 * load-more call that receives a handler for signalling completion.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.os.Handler;

/**
 * 下拉刷新和加载更多的回调
 */
public interface PullDownListViewListener {
	public void onRefresh();

	/**
	 * handler receives what = 1 once the new page has been appended.
	 */
	public void onLoadMore(Handler handler);
}
