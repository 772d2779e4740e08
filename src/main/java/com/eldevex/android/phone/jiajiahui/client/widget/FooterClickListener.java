/*
 * Turns a click on the footer into a load-more request on the list this listener was built with.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.view.View;

// 点击底部加载更多
final class FooterClickListener implements View.OnClickListener {
	final PullDownListView list;

	FooterClickListener(PullDownListView listView) {
		this.list = listView;
	}

	@Override
	public final void onClick(View view) {
		list.startLoadMore();
	}
}
