/*
 * Builds a vertical stack of inflated three-slot rows and puts the name of item i into slot i % 3
 * of row i / 3. Clicks are then reported by item index through the listener set afterwards.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.model.RegionInfo;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

/**
 * 分类的子项: RegionInfo names in rows of three, laid out like CityAreaLayout. A click reports the
 * item's index.
 */
public final class ClassifyChildView extends LinearLayout implements View.OnClickListener {
	CityAreaSelectListener listener;

	public ClassifyChildView(Context context, ArrayList items) {
		super(context);
		setOrientation(VERTICAL);
		int[] slots = { R.id.textview_item_city_area_child_left,
				R.id.textview_item_city_area_child_middle, R.id.textview_item_city_area_child_right };
		View row = null;
		// The items must be RegionInfo objects. A new row is inflated at every index divisible by
		// 3, so five items make two rows, and the second row has only its left and middle slots
		// filled.
		for (int i = 0; i < items.size(); i++) {
			if (i % 3 == 0) {
				row = UiHelper.inflateView(context, R.layout.item_city_area_child);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// row is never null here, because index 0 always inflates the first row.
			TextView child = (TextView) row.findViewById(slots[i % 3]);
			// The view id is replaced with the data index so onClick can report it.
			child.setId(i);
			// Slots past the last item are not touched and keep the visibility the layout gives
			// them.
			child.setVisibility(View.VISIBLE);
			child.setText(((RegionInfo) items.get(i)).name);
			child.setOnClickListener(this);
		}
	}

	public final void setOnChildSelectedListener(CityAreaSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		// setOnChildSelectedListener must be called before any item is clicked.
		listener.onChildClick(view.getId());
	}
}
