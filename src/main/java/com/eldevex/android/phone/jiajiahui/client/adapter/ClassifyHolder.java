/*
 * Caches one category row's icon, texts and child panel, stored as the row's tag so
 * ClassifyAdapter reuses them on recycled rows.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ClassifyHolder {

	final ClassifyAdapter adapter;

	ImageView icon;
	TextView name;
	TextView content;
	TextView childContent;
	LinearLayout panel;

	ClassifyHolder(ClassifyAdapter adapter) {
		this.adapter = adapter;
	}
}
