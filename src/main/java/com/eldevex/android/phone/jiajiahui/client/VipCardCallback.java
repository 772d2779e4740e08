/*
 * Requests the user's VIP card at this merchant. When the reply has a non-empty VipCard element,
 * it parses the card and opens MineMyCardDetailActivity. Otherwise it shows the RetData text as a
 * toast.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;
import android.text.TextUtils;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.model.ProductSpec;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

/**
 * vip会员卡回调
 * 
 */
final class VipCardCallback implements RequestCallback {
	final MerchantDetailActivity activity;

	VipCardCallback(MerchantDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		String vipCardUrl = StringUtil.getXmlValue(response, "VipCard");
		// TextUtils.isEmpty treats null and "" alike, so a missing VipCard element leads to the
		// toast branch.
		if (!TextUtils.isEmpty(vipCardUrl)) {
			ProductSpec productSpec = XmlResponseParser.parseVipCard(response);
			
			Intent intent = new Intent(activity, MineMyCardDetailActivity.class);
			// ProductSpec fields carry the card data: getWeight gives the URL, getSize the type,
			// getTitle the merchant name and getColor the validity period.
			intent.putExtra("VIP_CARD_URL", productSpec.getWeight());
			intent.putExtra("VIP_CARD_TYPE", productSpec.getSize());
			intent.putExtra("MERCHANT_NAME", productSpec.getTitle());
			intent.putExtra("VALID_PERIOD_TIME", productSpec.getColor());
			activity.startActivity(intent);
			
		} else {
			// Without a card, RetData holds the server's explanation shown to the user.
			String msg = StringUtil.getXmlValue(response, "RetData");
			UiHelper.showToast(activity, msg);
		}
	}

	/**
	 * errorCode is ignored; only errorMessage reaches the dialog.
	 */
	@Override
	public final void onError(String errorCode, String errorMessage) {
		activity.loadingDialog.dismiss();
		new MessageDialog(activity, "错误提示", errorMessage);
	}

}
