/*
 * Forwards a tap on a list row to an IndexSelectListener as the row's position; with no listener
 * set, the tap is ignored.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.view.View;
import android.widget.AdapterView;

final class AlphabetItemClickListener implements AdapterView.OnItemClickListener {
	final AlphabetListView list; /* outside */
	private final IndexSelectListener listener;

	AlphabetItemClickListener(AlphabetListView listView,
			IndexSelectListener indexSelectListener) {
		this.list = listView;
		this.listener = indexSelectListener;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The position is passed on exactly as the AdapterView reports it.
		if (this.listener != null)
			listener.onPositionSelected(position);
	}
}
