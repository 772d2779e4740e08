/*
 * Caches one key row's label view as the row's tag.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.widget.TextView;

final class SearchKeyHolder {

	final SearchKeyAdapter adapter;

	TextView label;

	SearchKeyHolder(SearchKeyAdapter adapter) {
		this.adapter = adapter;
	}
}
