/*
 * Copies the header content's height into the list once layout has given it a size. The listener
 * then unregisters itself, so later layouts leave the value alone.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.view.ViewTreeObserver;

// Records the header content's height after the first layout.
final class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PullDownListView list;

	HeaderHeightListener(PullDownListView listView) {
		this.list = listView;
	}

	@Override
	public final void onGlobalLayout() {
		list.headerHeight = list.headerContent.getHeight();
		list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
