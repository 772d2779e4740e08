package com.eldevex.android.phone.jiajiahui.client;

import android.util.Log;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * 点击pop后隐藏
 * 
 */
final class MerchantMapPopupLogger implements PopupClickListener {
	/**
	 * Reads popupOverlay only, so that field must be set before the popup is clicked.
	 */
	final MapMerchantActivity activity;

	MerchantMapPopupLogger(MapMerchantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClickedPopup(int index) {
		// Logs every popup click, then hides the popup whatever index was clicked.
		Log.v("click", "clickapoapo");
		activity.popupOverlay.hidePop();
	}
}
