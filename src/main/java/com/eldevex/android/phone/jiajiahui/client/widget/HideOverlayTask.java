/*
 * Runs on the list's handler. AlphabetTouchListener posts it 1500 ms after each letter selection.
 * Setting GONE also frees the overlay's layout space.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.view.View;

// Hides the alphabet overlay.
public final class HideOverlayTask implements Runnable {
	final AlphabetListView list;

	public HideOverlayTask(AlphabetListView listView) {
		this.list = listView;
	}

	@Override
	public final void run() {
		list.overlay.setVisibility(View.GONE);
	}
}
