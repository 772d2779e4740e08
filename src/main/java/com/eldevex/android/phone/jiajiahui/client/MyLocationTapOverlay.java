/*
 * Shows or hides a popup at the user's location on each tap of the location marker. The label is
 * the merchant name, or 我的位置 when it is empty, and popupShown on the activity remembers the
 * current state.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.eldevex.android.phone.jiajiahui.client.util.BitmapUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;

/**
 * 点击我的位置时显示或隐藏弹出框
 * 
 */
public final class MyLocationTapOverlay extends MyLocationOverlay {
	/**
	 * Not set by the constructor, so it must be assigned before the first tap reaches dispatchTap.
	 */
	MapMerchantActivity activity;

	@Override
	protected final boolean dispatchTap() {
		if (!activity.popupShown) {
			activity.popupTextView.setBackgroundResource(R.drawable.popup);
			activity.popupTextView.setText(StringUtil.isEmpty(activity.merchantName) ? "我的位置" : activity.merchantName);

			activity.popupOverlay.showPopup(BitmapUtil.viewToBitmap(activity.popupTextView), new GeoPoint(
					(int) (activity.locationData.latitude * 1e6), (int) (activity.locationData.longitude * 1e6)), 10);
			activity.popupShown = true;
		} else {
			activity.popupOverlay.hidePop();
			activity.popupShown = false;
		}
		// Returns true in both branches, so the tap counts as handled.
		return true;
	}

	protected MyLocationTapOverlay() {
		super(null);
	}

}
