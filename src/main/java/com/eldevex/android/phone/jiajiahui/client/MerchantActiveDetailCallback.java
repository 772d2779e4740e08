/*
 * Parses the detail of one merchant activity into a StockItem and opens
 * MerchantActivityDetailActivity with it. The activity name comes from the PersonDetail given at
 * construction, and IS_NEED_IN is set to false.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.model.PersonDetail;
import com.eldevex.android.phone.jiajiahui.client.model.StockItem;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

/**
 * 商户活动详情回调
 * 
 */
final class MerchantActiveDetailCallback implements RequestCallback {
	final MerchantActiveListActivity activity;
	/**
	 * Only getEducation() is read from this object, as the ACTIVITY_NAME extra.
	 */
	private final PersonDetail personDetail;

	MerchantActiveDetailCallback(MerchantActiveListActivity activity, PersonDetail personDetail) {
		this.activity = activity;
		this.personDetail = personDetail;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		StockItem stockItem = XmlResponseParser.parseBusinessActivityDetail(response);

		Intent intent = new Intent(activity, MerchantActivityDetailActivity.class);
		intent.putExtra("MERCHANT_DETAIL_ACTIVITY_INFO", stockItem);
		intent.putExtra("ACTIVITY_NAME", personDetail.getEducation());
		// Always false from this path, telling the detail screen that IS_NEED_IN does not apply.
		intent.putExtra("IS_NEED_IN", false);

		activity.startActivity(intent);
	}

	@Override
	public final void onError(String errorCode, String errorMessage) {
		activity.loadingDialog.dismiss();
		new MessageDialog(activity, "错误提示", errorMessage);
	}
}
