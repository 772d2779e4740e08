/*
 * Builds a titled block of area names, three per row, from the UserProfile items of an ItemGroup,
 * and reports a tap as the tapped item's index. The constructor inflates everything once through
 * populate. Each filled slot gets its item's index as its view id and this layout as its click
 * listener. onClick passes that id to the CityAreaSelectListener given to setListener.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.model.ItemGroup;
import com.eldevex.android.phone.jiajiahui.client.model.UserProfile;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

public final class CityAreaLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Must be set before the first tap, because onClick calls it without checking for null.
     */
    CityAreaSelectListener listener;
    private ItemGroup data;
    private String text;
    private Context context;

    public CityAreaLayout(Context context, String areaName, ItemGroup areaData) {
        super(context);
        this.text = areaName;
        this.data = areaData;
        this.context = context;
        populate();
    }
    
    private void populate() {
        View parentView = UiHelper.inflateView(context, R.layout.item_city_area);
        TextView areaNameTextView = ((TextView) parentView.findViewById(R.id.textview_item_city_area_name));
        LinearLayout parent = ((LinearLayout) parentView.findViewById(R.id.linearlayout_item_city_area_root));
        areaNameTextView.setText(text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int areaCount = data.getItems().size();
        // UiHelper.pageCount gives the number of rows. The checks below skip any slot whose index
        // reaches the item count, so unused slots in a short last row stay as inflated.
        int rowCount = UiHelper.pageCount(areaCount);
        for (int i = 0; i < rowCount; i++) {
            View childView = UiHelper.inflateView(context, R.layout.item_city_area_child);
            int firstIndex;
            // The assignment runs even when the test fails, so the middle and right checks always
            // use this row's first index. With 7 items, the row starting at 6 fills only its left
            // slot, because 7 and 8 are not less than 7.
            if ((firstIndex = i * 3) < areaCount) {
                TextView leftChild = (TextView) childView.findViewById(R.id.textview_item_city_area_child_left);
                // The id is the item's index in data, and onClick passes it back. The ids here are
                // therefore small integers rather than resource ids.
                leftChild.setId(firstIndex);
                // Slots past the item count keep the layout's own visibility.
                leftChild.setVisibility(View.VISIBLE);
                leftChild.setText(((UserProfile) data.getItems().get(firstIndex)).getBusinessAreaName());
                leftChild.setOnClickListener(this);
            }
            if ((firstIndex) + 1 < areaCount) {
                TextView middleChild = (TextView) childView.findViewById(R.id.textview_item_city_area_child_middle);
                middleChild.setId(firstIndex + 1);
                middleChild.setVisibility(View.VISIBLE);
                middleChild.setText(((UserProfile) data.getItems().get(firstIndex + 1)).getBusinessAreaName());
                middleChild.setOnClickListener(this);
            }
            if ((firstIndex) + 2 < areaCount) {
                TextView rightChild = (TextView) childView.findViewById(R.id.textview_item_city_area_child_right);
                rightChild.setId(firstIndex + 2);
                rightChild.setVisibility(View.VISIBLE);
                rightChild.setText(((UserProfile) data.getItems().get(firstIndex + 2)).getBusinessAreaName());
                rightChild.setOnClickListener(this);
            }
            parent.addView(childView, layoutParams);
        }
        addView(parentView, layoutParams);
    }

    public final void setListener(CityAreaSelectListener cityAreaSelectListener) {
        listener = cityAreaSelectListener;
    }

    @Override
    public final void onClick(View view) {
        listener.onChildClick(view.getId());
    }

}
