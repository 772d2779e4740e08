/*
 * Handles the business-area list reply for ClassifyActivity. It empties the activity's current
 * list first. When the reply holds a non-empty CityArea element, it caches the raw XML under
 * BL_GetBusinessAreaList and replaces businessAreas with freshly parsed data.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.ResponseHelper;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class ClassifyBusinessAreaCallback implements RequestCallback {
	final ClassifyActivity activity;

	ClassifyBusinessAreaCallback(ClassifyActivity activity) {
		this.activity = activity;		
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		if (activity.businessAreas != null) {
			// The old entries are cleared even when the new reply has no areas, so an empty reply
			// leaves an empty list rather than stale data.
			activity.businessAreas.removeAll(activity.businessAreas);
		}
		if (!StringUtil.isEmpty(StringUtil.getXmlValue(response, "CityArea"))) {
			ResponseHelper.saveResponse(activity,
					"BL_GetBusinessAreaList", "", true, response);
			activity.businessAreas = null;
			activity.businessAreas = XmlResponseParser.parseBusinessAreas(response);
		}
	}

	@Override
	public final void onError(String errorType, String error) {
		activity.loadingDialog.dismiss();
		if (errorType.equals("NETWORK_ERROR")) {
			// On a network error the dialog appears only while ready is true, and ready is then
			// cleared, so repeated network failures show one dialog until ready is set again.
			if (activity.ready)
				new MessageDialog(activity, "错误提示", error);
			activity.ready = false;
		} else {
			new MessageDialog(activity, "错误提示", error);
		}
	}
}
