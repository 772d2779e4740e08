/*
 * Handles the reply to a merchant-list request made from ClassifyBusinessAreaActivity. On success
 * it parses the merchants and opens MerchantListActivity filtered by the area the activity has
 * selected; otherwise it shows a toast or an error dialog. It reads cityAreaCode, businessAreaId
 * and areaName from the activity when the reply arrives, so those fields must be set before the
 * request returns.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

final class BusinessAreaMerchantCallback implements RequestCallback {
	final ClassifyBusinessAreaActivity activity;
	private final String city;
	BusinessAreaMerchantCallback(ClassifyBusinessAreaActivity activity, String mCurrentCity) {
		this.activity = activity;
		city = mCurrentCity;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		 // A missing or empty MerchantList element counts as no data, so only a non-empty list
		 // opens the next screen.
		 if(!StringUtil.isEmpty(StringUtil.getXmlValue(response, "MerchantList"))) {
			 ArrayList list = XmlResponseParser.parseMerchants(response);
             Intent intent = new Intent(activity, MerchantListActivity.class);
             intent.putParcelableArrayListExtra("MERCHANT_LIST", list);      
             // The class type and distance extras are sent empty; the area extras below carry the
             // filter instead.
             intent.putExtra("CLASS_TYPE","");
             intent.putExtra("mCity", city);
             intent.putExtra("mCityAreaCode", activity.cityAreaCode);
             intent.putExtra("mBusinessAreaID", activity.businessAreaId);
             intent.putExtra("mDistance", "");
             intent.putExtra("businessAreaName",activity.areaName);
             activity.startActivity(intent);
		} else {
			UiHelper.showToast(activity, "暂无数据");
		}  
	}

	@Override
	public final void onError(String errorType, String error) {
		activity.loadingDialog.dismiss();
		// Network errors get a short toast, and any other error type shows its message in a
		// dialog.
		if(errorType.equals("NETWORK_ERROR")) {
			UiHelper.showToast(activity, "您的网络出错啦");
		} else {
			new MessageDialog(activity, "错误提示", error);
		}
	}
}
