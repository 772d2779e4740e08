/*
 * Receives a merchant-detail response for NearbyActivity, parses it into an OrderInfo, and opens
 * MerchantDetailActivity with that object under the MERCHANT_DETAIL_INFO extra.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.model.OrderInfo;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class MerchantDetailCallback2 implements RequestCallback{

	final NearbyActivity activity;

	MerchantDetailCallback2(NearbyActivity nearbyactivity) {
		activity = nearbyactivity;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		OrderInfo merchantinfo = XmlResponseParser.parseMerchantInfo(response);
		Intent intent = new Intent(activity, MerchantDetailActivity.class);
		// Putting an object extra requires OrderInfo to be Serializable or Parcelable, since only
		// those putExtra overloads accept it.
		intent.putExtra("MERCHANT_DETAIL_INFO", merchantinfo);
		activity.startActivity(intent);
	}

	@Override
	public final void onError(String errorType, String errorMessage) {
		activity.loadingDialog.dismiss();
		// The loading dialog is already dismissed at this point. Network errors produce a toast;
		// any other type shows the server's message in a dialog.
		if (errorType.equals("NETWORK_ERROR"))
			UiHelper.showToast(activity, "您的网络出错啦");
		else {
			new MessageDialog(activity, "错误提示", errorMessage);
		}
	}
}
