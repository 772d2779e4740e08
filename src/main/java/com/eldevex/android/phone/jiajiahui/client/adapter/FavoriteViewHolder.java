/*
 * Caches the icon, card icon and five text views of one favorite row so getView looks them up only
 * once per inflated row.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FavoriteViewHolder {
	final FavoriteAdapter adapter;
	ImageView icon;
	ImageView joryIcon;
	TextView name;
	TextView rebate;
	TextView price;
	TextView distance;
	TextView address;

	FavoriteViewHolder(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}
}
