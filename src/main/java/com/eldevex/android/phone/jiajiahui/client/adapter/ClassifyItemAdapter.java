/*
 * Lists SearchResult items by their summary text and highlights the one whose summary matches the
 * selected string. Rows use a shared search-key layout with its icon hidden.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.model.SearchResult;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

public final class ClassifyItemAdapter extends BaseAdapter {

	private ArrayList items;
	private String selected;

	private Context context;

	public ClassifyItemAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Must be given a non-null value before rows are bound, because getView calls equals on it.
	 */
	public final void setSelected(String value) {
		selected = value;
	}

	@Override
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null && items.size() > 0 ? (SearchResult) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassifyItemHolder holder = null;
		if (null == convertView) {
			holder = new ClassifyItemHolder(this);
			convertView = UiHelper.inflateView(context, R.layout.item_list_search_key);
			holder.label = (TextView) convertView.findViewById(R.id.textview_search_item_key);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageview_search_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (ClassifyItemHolder) convertView.getTag();
		}
		SearchResult item = (SearchResult) items.get(position);
		// The shared layout's icon is hidden on every bind; this adapter shows labels only.
		holder.icon.setVisibility(View.GONE);
		holder.label.setText(item.summary);
		// The background is set in both branches, so a recycled highlighted row is reset. Every
		// item whose summary equals the selected string is highlighted, duplicates included.
		if (selected.equals(item.summary)) {
			convertView.setBackgroundResource(R.color.wheat);
		} else {
			convertView.setBackgroundResource(R.color.background);
		}
		return convertView;
	}
}
