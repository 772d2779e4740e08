package com.eldevex.android.phone.jiajiahui.client.widget;

public interface CityAreaSelectListener {
	/**
	 * indexInData is the item's position in the data list (CityAreaLayout's ItemGroup,
	 * ClassifyChildView's RegionInfo list), taken from the clicked view's id.
	 */
	public void onChildClick(int indexInData);
}
