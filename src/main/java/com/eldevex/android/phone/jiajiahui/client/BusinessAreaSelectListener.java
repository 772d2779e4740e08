/*
 * Reacts to a pick in a city-area list. It copies the group's area code, plus the chosen item's
 * business area id and name, into ClassifyBusinessAreaActivity, then asks the activity to load
 * merchants.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.model.ItemGroup;
import com.eldevex.android.phone.jiajiahui.client.model.UserProfile;
import com.eldevex.android.phone.jiajiahui.client.widget.CityAreaSelectListener;

final class BusinessAreaSelectListener implements CityAreaSelectListener {
	final ClassifyBusinessAreaActivity activity;
	private final ItemGroup areaList;
	BusinessAreaSelectListener(ClassifyBusinessAreaActivity activity, ItemGroup area) {
		this.activity = activity;
		this.areaList = area;
	}
	@Override
	public final void onChildClick(int index) {
		// These fields must be set before loadMerchantList, since the merchant-list reply reads
		// them back from the activity; index must fall within the group's items.
		activity.cityAreaCode = areaList.getAreaCode();
		activity.businessAreaId = ((UserProfile) areaList.getItems().get(index)).getBusinessAreaId();
		activity.areaName = ((UserProfile) areaList.getItems().get(index)).getBusinessAreaName();
		activity.loadMerchantList();
		
	}
}
