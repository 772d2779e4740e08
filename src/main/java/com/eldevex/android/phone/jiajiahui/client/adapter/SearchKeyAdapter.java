/*
 * Shows string keys in a list and supports prefix filtering through a lazily created
 * SearchKeyFilter. The filter keeps the full key list it was built with. It writes each filtered
 * result back into the adapter's keys field, so counting and binding always read the current
 * filtered list.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

public final class SearchKeyAdapter extends BaseAdapter implements Filterable {

	public static Boolean enabled = false;

	private Context context;

	private SearchKeyFilter filter;
	/**
	 * The keys currently shown. SearchKeyFilter.publishResults replaces this list, so after
	 * filtering it may no longer be the list passed to the constructor.
	 */
	ArrayList keys;
	
	public ArrayList getKeys()
	{
		return keys;
	}
	
	public SearchKeyAdapter(Context context, ArrayList keys) {
		this.context = context;
		this.keys = keys;
	}

	public int getCount() {
		return keys != null && keys.size() > 0 ? keys.size() : 0;
	}

	@Override
	public Filter getFilter() {
		// Built once, capturing the keys list as it stands at that moment as the source for all
		// later filtering.
		if (filter == null) {
			filter = new SearchKeyFilter(this, keys);
		}
		return filter;
	}
	
	public Object getItem(int position) {
		return keys != null && keys.size() > 0 ? (String) keys.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SearchKeyHolder holder = null;
		if (null == convertView) {
			holder = new SearchKeyHolder(this);
			convertView = UiHelper.inflateView(context, R.layout.item_list_search_key);
			holder.label = (TextView) convertView.findViewById(R.id.textview_search_item_key);
			convertView.setTag(holder);
		} else {
			holder = (SearchKeyHolder) convertView.getTag();
		}
		CharSequence item = (CharSequence) keys.get(position);
		holder.label.setText(item);
		return convertView;
	}
}
