/*
 * Shows SearchResult categories in a ListView where at most one row at a time is expanded to
 * reveal its child items. toggleSelected sets which position is expanded. getView builds a
 * ClassifyChildView for that row's children inside the row's panel. A ClassifyChildListener
 * reports child taps back through the OnItemSelectedListener as a row and child position pair.
 * Icons load through an ImageLoader created with a loading placeholder.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imageloader.ImageLoader;
import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.model.SearchResult;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.ClassifyChildView;

import java.util.ArrayList;

public final class ClassifyAdapter extends BaseAdapter {

	/**
	 * Position of the expanded row, or -1 when none; ClassifyChildListener reads it when a child
	 * is tapped.
	 */
	int selectedPosition = -1;
	private ArrayList items;
	private Context context;
	OnItemSelectedListener listener;

	public ClassifyAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.imageLoader = UiHelper.createImageLoader(context, R.drawable.icon_loading_03);
	}

	public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Toggling the expanded position again collapses it to -1, and any other position becomes the
	 * expanded one. For example, toggling 3 then 3 leaves -1, while toggling 3 then 5 leaves 5.
	 * The list only shows the change after the adapter's data is reported as changed.
	 */
	public final void toggleSelected(int position) {
		if (position == selectedPosition) {
			position = -1;
			selectedPosition = position;
		} else {
			selectedPosition = position;
		}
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

	private ImageLoader imageLoader;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassifyHolder holder = null;
		if (null == convertView) {
			holder = new ClassifyHolder(this);
			convertView = UiHelper.inflateView(context, R.layout.item_list_classify);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageview_item_classify_icon);
			holder.name = (TextView) convertView.findViewById(R.id.textview_item_classify_name);
			holder.content = (TextView) convertView.findViewById(R.id.textview_item_classify_content);
			holder.childContent = (TextView) convertView.findViewById(R.id.textview_item_classify_child_content);
			holder.panel = (LinearLayout) convertView.findViewById(R.id.linearlayout_classify_panel);
			convertView.setTag(holder);
		} else {
			holder = (ClassifyHolder) convertView.getTag();
		}
		SearchResult result = (SearchResult) items.get(position);
		holder.name.setText(result.summary);
		holder.content.setText(result.imageUrl);
		imageLoader.display(holder.icon, result.url);
		if (position == selectedPosition) {
			ArrayList childItems = result.items;
			holder.panel.setVisibility(View.VISIBLE);
			// With no children, the panel is cleared so a recycled row keeps no stale child view,
			// and a placeholder message shows in its place.
			if (!(null != childItems && childItems.size() != 0)) {
				holder.panel.removeAllViews();
				holder.childContent.setVisibility(View.VISIBLE);
				holder.childContent.setText("暂无数据");
			} else {
				holder.childContent.setVisibility(View.GONE);
				LinearLayout panel = holder.panel;
				ClassifyChildView childView = new ClassifyChildView(context, childItems);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Removing the old views first keeps exactly one child view in the panel, even
				// when the row view is recycled.
				panel.removeAllViews();
				panel.addView(childView, params);
				childView.setOnChildSelectedListener(new ClassifyChildListener(this));
			}
		} else {
			holder.panel.setVisibility(View.GONE);
		}
		return convertView;
	}
}
