/*
 * Handles a merchant list request from the home page. On success it dismisses the loading dialog,
 * and if the reply has a non-empty MerchantList element, it parses the merchants and opens
 * MerchantListActivity with them plus the class type and city. A reply without a list shows a
 * toast instead. Connection errors show a toast, and any other error opens a dialog.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

/**
 * 商家列表回调，成功后打开商家列表页
 */
final class MerchantListCallback2 implements RequestCallback {
	final HomePageActivity activity;
	private final String classType;
	private final String city;

	MerchantListCallback2(HomePageActivity activity, String classType,
			String city) {
		this.activity = activity;
		this.classType = classType;
		this.city = city;
	}

	@Override
	public final void onSuccess(String response){
		activity.loadingDialog.dismiss();
		String listXmlString = StringUtil.getXmlValue(response, "MerchantList");
		if (!StringUtil.isEmpty(listXmlString)) {
			// 商家列表转换成JList
			ArrayList tempMerchantList = XmlResponseParser
					.parseMerchants(response);
			Intent intent = new Intent(activity, MerchantListActivity.class);
			intent.putParcelableArrayListExtra("MERCHANT_LIST",
					tempMerchantList);
			intent.putExtra("CLASS_TYPE", classType);
			intent.putExtra("mCity", city);
			// The area, business-area and distance extras are sent as empty strings; only the
			// class type and city carry values from this request.
			intent.putExtra("mCityAreaCode", "");
			intent.putExtra("mBusinessAreaID", "");
			intent.putExtra("mDistance", "");
			activity.startActivity(intent);
		} else {
			UiHelper.showToast(activity, "暂无数据");
		}
	}

	@Override
	public final void onError(String responseCode, String exceptionMsg){
		activity.loadingDialog.dismiss();
		// 通讯过程中出现了异常，提示用户并不再继续请求
		if (responseCode.equals("ERROR_CONNECT")) {
			UiHelper.showToast(activity, exceptionMsg);
		} else { // 服务器端错误，弹出提示框
			new MessageDialog(activity, "错误提示", exceptionMsg);
		}
	}
}
