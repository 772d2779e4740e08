/*
 * Fetches a merchant's full info from the merchant list, parses it into an OrderInfo and opens
 * MerchantDetailActivity with it. Errors show a dialog.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.model.OrderInfo;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

/**
 * 商家详情回调
 * 
 */
final class MerchantListDetailCallback implements RequestCallback {
	final MerchantListActivity activity;

	MerchantListDetailCallback(MerchantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		OrderInfo orderInfo = XmlResponseParser.parseMerchantInfo(response);

		Intent intent = new Intent(activity, MerchantDetailActivity.class);
		// Unlike the activity-detail path, only MERCHANT_DETAIL_INFO is passed, with no activity
		// extra.
		intent.putExtra("MERCHANT_DETAIL_INFO", orderInfo);
		activity.startActivity(intent);
	}

	@Override
	public final void onError(String errorCode, String errorMessage) {
		activity.loadingDialog.dismiss();
		new MessageDialog(activity, "错误提示", errorMessage);
	}

}
