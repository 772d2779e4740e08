/*
 * Lists a fixed array of strings and highlights the entry equal to the selected value, reusing the
 * search-key row layout with its icon hidden.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

public final class SelectableStringAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The array is held as given; getView indexes it directly, so positions must stay below its
	 * length.
	 */
	private String items[];
	private String selected;

	public SelectableStringAdapter(Context context, String items[]) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Must be non-null before rows are bound, since getView calls equals on it.
	 */
	public final void setSelected(String value) {
		selected = value;
	}

	@Override
	public int getCount() {
		return items != null && items.length > 0 ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null && items.length > 0 ? items[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectableStringHolder holder = null;
		if (null == convertView) {
			holder = new SelectableStringHolder(this);
			convertView = UiHelper.inflateView(context,
					R.layout.item_list_search_key);
			holder.label = (TextView) convertView
					.findViewById(R.id.textview_search_item_key);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageview_search_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (SelectableStringHolder) convertView.getTag();
		}
		holder.icon.setVisibility(View.GONE);
		holder.label.setText(items[position]);
		// Both branches set the background, so recycled rows lose an old highlight. With items
		// {"A","B","A"} and selected "A", rows 0 and 2 are highlighted.
		if (selected.equals(items[position])) {
			convertView.setBackgroundResource(R.color.wheat);
		} else {
			convertView.setBackgroundResource(R.color.background);
		}
		return convertView;
	}
}
