/*
 * Applies the server's answer to a favorite or unfavorite request on the merchant detail screen.
 * It flips the merchant's isCollected flag and the button label only when IsSendOK is "true", then
 * shows the server's Msg as a toast in every success case.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

/**
 * 收藏回调
 * 
 */
final class FavoriteCallback implements
		RequestCallback {
	final MerchantDetailActivity activity;

	FavoriteCallback(MerchantDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		String isSendOK = StringUtil.getXmlValue(response, "IsSendOK");
		if (isSendOK.equals("true")) {
			// The flag is a string: "true" becomes "false" with label 收藏, and "false" becomes
			// "true" with label 取消收藏; any other value leaves both unchanged.
			if (activity.merchant.getIsCollected().equals("true")) {
				activity.collectedView.setText("收藏");
				activity.merchant.setIsCollected("false");
			} else if (activity.merchant.getIsCollected().equals("false")) {
				activity.collectedView.setText("取消收藏");
				activity.merchant.setIsCollected("true");

			}
		}
		// The toast is shown even when IsSendOK is not "true", so the user sees the server's
		// reason.
		String msg = StringUtil.getXmlValue(response, "Msg");
		UiHelper.showToast(activity, msg);
	}

	@Override
	public final void onError(String errorCode, String errorMessage) {
		activity.loadingDialog.dismiss();
		new MessageDialog(activity, "错误提示", errorMessage);
	}

}
