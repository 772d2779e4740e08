/*
 * Filters the adapter's keys by case-insensitive prefix. performFiltering builds the matching list
 * from the original keys, and publishResults hands it to the adapter and refreshes the list.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.widget.Filter;

import java.util.ArrayList;

public final class SearchKeyFilter extends Filter {

	final SearchKeyAdapter adapter;

	private ArrayList keys;

	public SearchKeyFilter(SearchKeyAdapter adapter, ArrayList keys) {
		super();
		this.adapter = adapter;
		this.keys = keys;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {

		FilterResults results = new FilterResults();
		// An empty or null prefix returns the original list itself, restoring every key.
		if (prefix == null || prefix.length() == 0) {
			results.values = keys;
			results.count = keys.size();
		} else {
			ArrayList filterItems = new ArrayList();
			for (Object string : keys) {
				String key = (String) string;
				// Both sides are upper-cased, so the prefix "bei" matches "Beijing" and "BEIHAI"
				// but not "Shanghai".
				if (key.toUpperCase().startsWith(prefix.toString().toUpperCase()) || key.toUpperCase().startsWith(prefix.toString().toUpperCase())
						|| new String(key.toUpperCase()).startsWith(prefix.toString().toUpperCase())) {
					filterItems.add(string);
				}
			}
			results.values = filterItems;
			results.count = filterItems.size();
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence prefix, FilterResults results) {
		adapter.keys = (ArrayList) results.values;
		adapter.notifyDataSetChanged();

	}
}
