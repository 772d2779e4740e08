/*
 * Scrolls the list to the row that an index letter maps to, shows that letter in the overlay and
 * schedules the overlay to hide after 1.5 seconds. Letters missing from alphabetIndex are ignored,
 * except "热", which scrolls to row 0.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.view.View;

// When user touch alphabet indexer.
final class AlphabetTouchListener implements LetterSelectListener {
	final AlphabetListView list; /* outside */

	AlphabetTouchListener(AlphabetListView listView) {
		this.list = listView;
	}

	@Override
	public final void onLetterSelected(String letter) {
		// Until an index has been built, every letter is ignored.
		if (this.list.alphabetIndex != null) {
			Integer pos = (Integer) this.list.alphabetIndex.get(letter);
			if (pos != null) {
				list.listview.setSelection(pos.intValue());
				list.overlay.setText(letter);
				list.overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide before posting it again restarts the 1500 ms
				// countdown, so dragging across letters keeps the overlay visible until 1.5 s
				// after the last one.
				list.handler.removeCallbacks(list.hideOverlayTask);
				list.handler.postDelayed(list.hideOverlayTask, 1500L);
			} else {
				if ("热".equals(letter)) {
					list.listview.setSelection(0);
					list.overlay.setText(letter);
					list.overlay.setVisibility(View.VISIBLE);
					list.handler.removeCallbacks(list.hideOverlayTask);
					list.handler.postDelayed(list.hideOverlayTask, 1500L);
				}
			}
		}
	}
}
