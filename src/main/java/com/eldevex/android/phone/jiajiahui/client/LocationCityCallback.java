/*
 * Receives the city list for the city picker. If the reply has a non-empty CityList element, the
 * whole reply is shown and cached in preferences. Network failures get a toast, and other errors
 * get a dialog.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

/**
 * 城市列表回调
 * 
 */
final class LocationCityCallback implements RequestCallback {
	final LocationCityListActivity activity;

	LocationCityCallback(LocationCityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		String cities = StringUtil.getXmlValue(response, "CityList");
		// The full response, not just the extracted CityList value, is passed to showCities and
		// cached; an empty CityList leaves both the screen and the cache untouched.
		if (!StringUtil.isEmpty(cities)) {
			activity.showCities(response);
			// 本地保存城市列表
			PreferenceUtil.putPreference(activity, "PER_CITY_CONTENT", "KEY_CITY_CONTENT", response);
		}
	}

	@Override
	public final void onError(String errorCode, String errorMessage) {
		activity.loadingDialog.dismiss();
		// Network errors get a short toast instead of a dialog that must be closed.
		if (errorCode.equals("NETWORK_ERROR")) {
			UiHelper.showToast(activity, "您的网络出错啦");
		} else {
			new MessageDialog(activity, "错误提示", errorMessage);
		}
	}
}
