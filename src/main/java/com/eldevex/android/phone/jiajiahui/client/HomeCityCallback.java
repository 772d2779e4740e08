/*
 * Handles the home page city-list reply. A non-empty CityList is applied through
 * HomePageActivity.applyCityList, and the raw XML is then stored in preferences under
 * PER_CITY_CONTENT/KEY_CITY_CONTENT; an empty reply changes nothing.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class HomeCityCallback implements RequestCallback {
	final HomePageActivity activity;
	HomeCityCallback(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		if(!StringUtil.isEmpty(StringUtil.getXmlValue(response, "CityList"))) {
			// The list is applied before it is saved, so the stored copy is written only after
			// applyCityList returns without throwing.
			HomePageActivity.applyCityList(activity, response);
            PreferenceUtil.putPreference(activity, "PER_CITY_CONTENT",
                    "KEY_CITY_CONTENT", response);
		}
	}
	
	@Override
	public final void onError(String errType, String error) {
		activity.loadingDialog.dismiss();
		// ERROR_CONNECT only shows a toast. NETWORK_ERROR shows a dialog just on first load but
		// always runs clearFirstLoad. Other errors show a dialog.
		if(errType.equals("ERROR_CONNECT")) {
			UiHelper.showToast(activity, error);
		} else if(errType.equals("NETWORK_ERROR")) {
			if(activity.isFirstLoad) {
				new MessageDialog(activity, "错误提示", error);
			}
			// clearFirstLoad runs after the isFirstLoad check, so the dialog decision uses the
			// flag's old value.
			HomePageActivity.clearFirstLoad(activity);
		} else {
			new MessageDialog(activity, "错误提示", error);
		}
	}
}
