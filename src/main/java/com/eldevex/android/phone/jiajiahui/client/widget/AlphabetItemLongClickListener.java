/*
 * Handles long presses on rows of the alphabet list and holds an ItemLongClickCallback that may be
 * null.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.view.View;
import android.widget.AdapterView;

final class AlphabetItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AlphabetListView list;
	private final ItemLongClickCallback listener;

	AlphabetItemLongClickListener(AlphabetListView listView,
			ItemLongClickCallback callback) {
		this.list = listView;
		this.listener = callback;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {

		if (this.listener != null) {
			ItemLongClickCallback callback = this.listener;
		}
		// Returning false reports the long press as not consumed, so the AdapterView does not
		// count it as handled.
		return false;
	}
}
