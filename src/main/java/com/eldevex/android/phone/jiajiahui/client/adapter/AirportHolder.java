/*
 * Holds one airport row's letter header, city name and divider views, reused through the row's
 * tag.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.view.View;
import android.widget.TextView;

final class AirportHolder {

	final AirportListAdapter adapter;

	TextView alpha;
	TextView name;
	View line;

	AirportHolder(AirportListAdapter adapter) {
		this.adapter = adapter;
	}
}
