/*
 * Caches the logo, card icon and five text views of one merchant row so getView looks them up once
 * per inflated row.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MerchantViewHolder {
	final MerchantAdapter adapter;
	ImageView icon;
	ImageView joryIcon;
	TextView name;
	TextView rebate;
	TextView price;
	TextView distance;
	TextView address;

	MerchantViewHolder(MerchantAdapter adapter) {
		this.adapter = adapter;
	}
}
