/*
 * Caches one card row's icon, badge, name, rebate and date views as the row's tag for reuse.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class VipCardHolder {

	final VipCardAdapter adapter;

	ImageView icon;
	ImageView badge;
	TextView name;
	TextView rebate;
	TextView date;

	VipCardHolder(VipCardAdapter adapter) {
		this.adapter = adapter;
	}
}
