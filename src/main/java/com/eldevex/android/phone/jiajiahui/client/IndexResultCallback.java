/*
 * Opens the merchant detail screen from the home tab. On success the XML reply is parsed into an
 * OrderInfo and passed to MerchantDetailActivity as "MERCHANT_DETAIL_INFO". On error a dialog
 * shows the message. The loading dialog is dismissed in both cases.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.model.OrderInfo;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

/**
 * 类名: IndexResultCallback
 * 用途: 首页获取商户信息请求返回
 */
final class IndexResultCallback implements RequestCallback {

	final IndexTabActivity activity;

	IndexResultCallback(IndexTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		OrderInfo merchantInfo = XmlResponseParser
				.parseMerchantInfo(response);
		Intent intent = new Intent(activity,
				MerchantDetailActivity.class);
		intent.putExtra("MERCHANT_DETAIL_INFO", merchantInfo);
		// Unlike the capture callback, the home screen is not finished, so back returns to it.
		activity.startActivity(intent);
	}

	@Override
	public final void onError(String tag, String information) {
		activity.loadingDialog.dismiss();
		new MessageDialog(activity, "错误提示", information);
	}
}
