package com.eldevex.android.phone.jiajiahui.client.widget;

public interface CityAreaSelectListener {
	/**
	 * indexInData is the item's position in the ItemGroup list, taken from the clicked view's id.
	 */
	public void onChildClick(int indexInData);
}
