/*
 * Caches one row's label and icon views as its tag for SelectableStringAdapter to reuse.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SelectableStringHolder {

	final SelectableStringAdapter adapter;

	TextView label;
	ImageView icon;

	SelectableStringHolder(SelectableStringAdapter adapter) {
		this.adapter = adapter;
	}
}
