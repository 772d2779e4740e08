/*
 * Caches the icon, five text views and rebate layout of one activity row, set on inflate and read
 * back from the view tag.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MerchantActiveViewHolder {
	final MerchantActiveAdapter adapter;
	ImageView icon;
	TextView merchantName;
	TextView name;
	TextView rebate;
	TextView startDate;
	TextView zhe;
	LinearLayout rebateLayout;
	
	MerchantActiveViewHolder(MerchantActiveAdapter adapter) {
		this.adapter = adapter;
	}
}
