/*
 * Fetches full merchant info for an activity and opens MerchantDetailActivity. It passes the
 * parsed OrderInfo together with the activity's current merchant, so the detail screen has both.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.model.OrderInfo;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

/**
 * 商家活动详情信息回调
 * 
 */
final class MerchantActivityDetailCallback implements RequestCallback {
	final MerchantActivityDetailActivity activity;

	MerchantActivityDetailCallback(MerchantActivityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		OrderInfo orderInfo = XmlResponseParser.parseMerchantInfo(response);

		Intent intent = new Intent(activity, MerchantDetailActivity.class);
		intent.putExtra("MERCHANT_DETAIL_INFO", orderInfo);
		// The second extra lets the detail screen know which activity it was opened from.
		intent.putExtra("MERCHANT_ACTIVITY_DETAIL_INFO", activity.merchant);
		activity.startActivity(intent);
	}

	@Override
	public final void onError(String errorCode, String errorMessage) {
		activity.loadingDialog.dismiss();
		new MessageDialog(activity, "错误提示", errorMessage);
	}

}
