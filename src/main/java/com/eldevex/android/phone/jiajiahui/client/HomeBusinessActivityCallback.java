/*
 * Opens MerchantActivityDetailActivity for a business activity chosen on the home page. When the
 * detail reply carries a non-empty BusinessActivitie element, the XML is cached under
 * BL_GetBusinessActivitieDetail, keyed by info's occupation, and then parsed. Otherwise a
 * StockItem is filled from the PersonDetail passed in, so the detail screen opens either way.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;
import android.text.TextUtils;

import com.eldevex.android.phone.jiajiahui.client.model.PersonDetail;
import com.eldevex.android.phone.jiajiahui.client.model.StockItem;
import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.ResponseHelper;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class HomeBusinessActivityCallback implements RequestCallback {

	final HomePageActivity activity;
	private final PersonDetail info;

	HomeBusinessActivityCallback(HomePageActivity homePageActivity, PersonDetail detail) {
		this.activity = homePageActivity;
		this.info = detail;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		StockItem merchantActInfo = null;
		if (!TextUtils
				.isEmpty(StringUtil.getXmlValue(response, "BusinessActivitie"))) {
			ResponseHelper.saveResponse(this.activity,
					"BL_GetBusinessActivitieDetail",
					this.info.getOccupation(), true, response);
			merchantActInfo = XmlResponseParser
					.parseBusinessActivityDetail(response);
		} else {
			// Fallback mapping in which each StockItem setter takes one PersonDetail getter, for
			// example price from hobby and code from avatar; changing either model means keeping
			// this mapping in step.
			merchantActInfo = new StockItem();
			merchantActInfo.setPrice(info.getHobby());
			merchantActInfo.setName(info.getName());
			merchantActInfo.setCode(info.getAvatar());
			merchantActInfo.setCategory(info.getNickname());
			merchantActInfo.setWarehouse(info.getCompany());
			merchantActInfo.setStatus(info.getWebsite());
			merchantActInfo.setMaterial(info.getOccupation());
			merchantActInfo.setStock(info.getSignature());
			merchantActInfo.setSpecification(info.getBirthday());
		}
		Intent localIntent = new Intent(this.activity,
				MerchantActivityDetailActivity.class);
		localIntent.putExtra("MERCHANT_DETAIL_ACTIVITY_INFO", merchantActInfo);
		// The title extra comes from info's education in both branches, not from the reply.
		localIntent.putExtra("ACTIVITY_NAME", this.info.getEducation());
		this.activity.startActivity(localIntent);
	}

	@Override
	public final void onError(String errorType, String error) {
		activity.loadingDialog.dismiss();
		// Errors of any type show their message in a dialog, with no toast path and no navigation.
		new MessageDialog(activity, "错误提示", error);
	}

}
