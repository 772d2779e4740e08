/*
 * Lists RegionInfo entries by name and highlights the selected one, with a special rule that maps
 * a default key to the first row. Rows reuse the search-key layout with the icon hidden. Selection
 * state comes only from the two keys the caller sets.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.model.RegionInfo;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

public final class SelectionKeyAdapter extends BaseAdapter {

	/**
	 * Must be set non-null before binding, because getView calls equals on it. defaultKey may stay
	 * null, in which case it never matches.
	 */
	private String selectedKey;
	private String defaultKey;

	private Context context;
	private ArrayList items;

	public SelectionKeyAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public final void setSelectedKey(String selectedKey) {
		this.selectedKey = selectedKey;
	}

	public final void setDefaultKey(String defaultKey) {
		this.defaultKey = defaultKey;
	}

	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items != null && items.size() > 0 ? (RegionInfo) items
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SelectionKeyHolder holder = null;
		if (null == convertView) {
			holder = new SelectionKeyHolder(this);
			convertView = UiHelper.inflateView(context,
					R.layout.item_list_search_key);
			holder.label = (TextView) convertView
					.findViewById(R.id.textview_search_item_key);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageview_search_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (SelectionKeyHolder) convertView.getTag();
		}
		RegionInfo item = (RegionInfo) items.get(position);
		holder.icon.setVisibility(View.GONE);
		holder.label.setText(item.name);
		// When the selection equals the default key, row 0 is highlighted whatever its name. For
		// example, with names {"Any","East"} and default "All", selecting "All" highlights row 0,
		// while selecting "East" highlights row 1.
		if (selectedKey.equals(defaultKey) && position == 0) {
			convertView.setBackgroundResource(R.color.wheat);
		} else if (selectedKey.equals(item.name)) {
			convertView.setBackgroundResource(R.color.wheat);
		} else {
			convertView.setBackgroundResource(R.color.background);
		}
		return convertView;
	}
}
