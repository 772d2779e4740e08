/*
 * Binds a list of Airport objects into alphabetized rows for a ListView. Each row is inflated
 * once, with its views cached in an AirportHolder set as the row's tag. The list is supplied
 * through setAirports. Each row shows its city name plus either a letter header or a divider,
 * chosen by comparing its initial with the previous airport's.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.model.Airport;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

public final class AirportListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList airports;

	public AirportListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the backing list; elements must be Airport instances, since getItem and getView
	 * cast them.
	 */
	public final void setAirports(ArrayList value) {
		airports = value;
	}

	@Override
	public int getCount() {
		return airports != null && airports.size() > 0 ? airports.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return airports != null && airports.size() > 0 ? (Airport) airports.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AirportHolder holder = null;
		if (null == convertView) {
			holder = new AirportHolder(this);
			convertView = UiHelper.inflateView(context,
					R.layout.alphalistview_item);
			holder.alpha = (TextView) convertView
					.findViewById(R.id.textview_airport_item_alpha);
			holder.name = (TextView) convertView
					.findViewById(R.id.textview_airport_item_name);
			holder.line = convertView.findViewById(R.id.view_airport_item_line);
			convertView.setTag(holder);
		} else {
			holder = (AirportHolder) convertView.getTag();
		}
		// A row shows its initial as a header only when it differs, ignoring case, from the
		// previous row's initial. For initials A, A, B, rows 0 and 2 show headers and row 1 shows
		// the divider instead. Row 0 is compared against an empty string, so it gets a header
		// whenever its own initial is non-empty.
		if (airports != null && airports.size() > 0) {
			Airport airport = (Airport) airports.get(position);
			if (airport != null) {
				String name = airport.cityName;
				if (!TextUtils.isEmpty(name)) {
					holder.name.setText(name);
				} else {
					// The text is cleared explicitly because a recycled row view may still show
					// another airport's city.
					holder.name.setText("");
				}
				String alpha = airport.initial;
				Airport preairport = null;
				if (position - 1 >= 0) {
					preairport = (Airport) airports.get(position - 1);
				}
				String preAlpha = preairport != null ? preairport.initial
						: "";
				if (!preAlpha.equalsIgnoreCase(alpha)) {
					holder.alpha.setVisibility(View.VISIBLE);
					holder.alpha.setText(alpha);
					holder.line.setVisibility(View.GONE);
				} else {
					holder.alpha.setVisibility(View.GONE);
					holder.line.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}
}
