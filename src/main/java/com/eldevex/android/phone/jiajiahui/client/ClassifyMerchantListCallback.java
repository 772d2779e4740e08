/*
 * Handles the reply to a category merchant search from ClassifyActivity. A non-empty MerchantList
 * is parsed and sent to MerchantListActivity, together with the activity's merchantType and
 * merchantName and the city from the stored location. Otherwise a toast or an error dialog is
 * shown. The loading dialog is dismissed on every path.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

final class ClassifyMerchantListCallback implements RequestCallback {
	final ClassifyActivity activity;
	private final BDLocation location;
	/**
	 * location is read only when a non-empty list arrives, to fill mCity, so it must be non-null
	 * by then.
	 */
	ClassifyMerchantListCallback(ClassifyActivity activity, BDLocation location) {
		this.activity = activity;
		this.location = location;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		 if(!StringUtil.isEmpty(StringUtil.getXmlValue(response, "MerchantList"))) {
			 ArrayList list = XmlResponseParser.parseMerchants(response);			 
             Intent intent = new Intent(activity, MerchantListActivity.class);
             intent.putParcelableArrayListExtra("MERCHANT_LIST", list);      
             intent.putExtra("CLASS_TYPE", activity.merchantType);
             intent.putExtra("mCity", location.getCity());
             // Area code, business area and distance go empty because this search filters by
             // category and city. Unlike the business-area search, it adds merchantName rather
             // than businessAreaName.
             intent.putExtra("mCityAreaCode", "");
             intent.putExtra("mBusinessAreaID", "");
             intent.putExtra("mDistance","");
             intent.putExtra("merchantName",activity.merchantName);
             activity.startActivity(intent);
		} else {
			UiHelper.showToast(activity, "暂无数据");
		}  
	}

	@Override
	public final void onError(String errorType, String error) {
		activity.loadingDialog.dismiss();
		if(errorType.equals("NETWORK_ERROR")) {
			UiHelper.showToast(activity, "您的网络出错啦");
		} else {
			new MessageDialog(activity, "错误提示", error);
		}
	}
}
