/*
 * Caches the icon and five text views of one gift row so getView finds them only once per inflated
 * row.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GiftViewHolder {
	final GiftAdapter adapter;
	ImageView icon;
	TextView name;
	TextView content;
	TextView date;
	TextView from;
	TextView get;

	GiftViewHolder(GiftAdapter adapter) {
		this.adapter = adapter;
	}
}
