/*
 * Opens the merchant detail screen from a scan result. When the merchant-info request succeeds,
 * the XML reply is parsed into an OrderInfo and sent to MerchantDetailActivity under the
 * "MERCHANT_DETAIL_INFO" extra. On failure an error dialog shows the message. Either way the
 * loading dialog is closed first.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.model.OrderInfo;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

/**
 * 类名: CaptureResultCallback
 * 用途: 扫码页获取商户信息请求返回
 */
final class CaptureResultCallback implements RequestCallback {
	final CaptureActivity activity;

	CaptureResultCallback(CaptureActivity activity) {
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
		activity.startActivity(intent);
		// The capture screen is finished after starting the detail screen, so back leads past it.
		activity.finish();
		System.gc();
	}

	@Override
	public final void onError(String tag, String information) {
		activity.loadingDialog.dismiss();
		new MessageDialog(activity, "错误提示", information);
	}

}
