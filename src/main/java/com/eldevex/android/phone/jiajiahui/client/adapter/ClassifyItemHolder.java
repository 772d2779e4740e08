/*
 * Caches one row's label and icon, stored as the row's tag for ClassifyItemAdapter.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ClassifyItemHolder {

	final ClassifyItemAdapter adapter;

	TextView label;
	ImageView icon;

	ClassifyItemHolder(ClassifyItemAdapter adapter) {
		this.adapter = adapter;
	}
}
