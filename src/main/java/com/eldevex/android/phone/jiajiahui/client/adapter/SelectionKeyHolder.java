/*
 * Caches one region row's label and icon views as the row's tag for reuse.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SelectionKeyHolder {

	final SelectionKeyAdapter adapter;

	TextView label;
	ImageView icon;

	SelectionKeyHolder(SelectionKeyAdapter adapter) {
		this.adapter = adapter;
	}
}
