/*
 * Handles the city-list reply for ClassifyActivity. A reply with a non-empty CityList is cached
 * under BL_GetCityInfoList, parsed into cityInfo and passed to showBusinessAreas; an empty one
 * leaves the activity unchanged.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.ResponseHelper;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class ClassifyCityListCallback implements RequestCallback {
	final ClassifyActivity activity;
	ClassifyCityListCallback(ClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		if(!StringUtil.isEmpty(StringUtil.getXmlValue(response, "CityList"))) {
			ResponseHelper.saveResponse(activity, "BL_GetCityInfoList","",true, response);
			activity.cityInfo = XmlResponseParser.parseCity(response);
			activity.showBusinessAreas(activity.cityInfo);
		}
	}

	@Override
	public final void onError(String errorType, String error) {
		activity.loadingDialog.dismiss();
		if(errorType.equals("NETWORK_ERROR")) {
			// A network error shows a toast only while ready is true, then clears ready, so later
			// network failures stay silent until ready is set again; other errors always show a
			// dialog.
			if(activity.ready)
				UiHelper.showToast(activity, "您的网络出错啦");
			activity.ready = false;
		} else {
			new MessageDialog(activity, "错误提示", error);
		}
	}
}
