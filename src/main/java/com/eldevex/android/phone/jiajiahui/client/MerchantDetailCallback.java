/*
 * Requests the list of activities for the current merchant. It opens MerchantActiveListActivity
 * with the parsed list and the merchant code when the list is not empty, and otherwise shows a "no
 * data" toast.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

/**
 * 商家活动列表回调
 * 
 */
final class MerchantDetailCallback implements RequestCallback {
	final MerchantDetailActivity activity;

	MerchantDetailCallback(MerchantDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		ArrayList activeList = XmlResponseParser.parseMerchantActives(response);
		// An empty reply shows a toast instead of opening an empty list screen.
		if (activeList.size() > 0) {
			Intent intent = new Intent(activity, MerchantActiveListActivity.class);
			intent.putParcelableArrayListExtra("MERCHANT_ACTIVE_LIST", activeList);
			// The code goes along so the list screen can request further pages for the same
			// merchant.
			intent.putExtra("MERCHANT_CODE", activity.merchant.getMerchantCode());
			activity.startActivity(intent);
		} else {
			UiHelper.showToast(activity, "暂无数据");
		}
	}

	@Override
	public final void onError(String errorCode, String errorMessage) {
		activity.loadingDialog.dismiss();
		new MessageDialog(activity, "错误提示", errorMessage);
	}

}
