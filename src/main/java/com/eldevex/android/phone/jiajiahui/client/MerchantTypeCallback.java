/*
 * Handles the merchant-type request for the home page. On success it caches the raw reply, and
 * when the reply holds a MerchantTypeList it rebuilds the activity's and the application's type
 * lists. It then shows the type flipper with "ALL" highlighted and clears isTypeLoading. Every
 * success, with or without types, ends in autoLoad. On error the outcome depends on the response
 * code, and the loading dialog closes only once merchantsLoaded is set.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.text.TextUtils;
import android.view.View;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.ResponseHelper;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

/**
 * 商家分类
 */
final class MerchantTypeCallback implements RequestCallback {
	final HomePageActivity activity;
	
	MerchantTypeCallback(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response){
		// The loading dialog is dismissed here only while isRequesting is set.
		if (activity.isRequesting) {
			activity.loadingDialog.dismiss();
		}
		//缓存数据到本地 GetMerchantTypeList
		ResponseHelper.saveResponse(activity,"BL_GetMerchantTypeList","",true,response);
		String merchantItemsXmlString = StringUtil.getXmlValue(response, "MerchantTypeList");
		
		if (!TextUtils.isEmpty(merchantItemsXmlString)) {
			
			//清除已经存在的数据
			if(activity.merchantTypes != null){
				activity.merchantTypes.removeAll(activity.merchantTypes);
			}
			
			// 把商家类型填充到list
			activity.merchantTypes = XmlResponseParser
					.parseMerchantTypes(response);
			activity.getApp().setMerchantTypes(activity.merchantTypes);
			// 隐藏正在加载的text，显示ViewFlipper
			activity.flipper.setVisibility(View.VISIBLE);
			activity.refreshText.setVisibility(View.GONE);
			HomePageActivity.showMerchantTypes(activity, activity.merchantTypes);
			// 初始状态下，全部类型按钮高亮
			UiHelper.highlightSelected(activity.typeList,activity.layoutByType, "ALL");
			
			activity.isTypeLoading = false;
		}
		
		// autoLoad runs after every success and after NETWORK_ERROR, but not after ERROR_CONNECT
		// or server errors.
		activity.autoLoad();
	}

	@Override
	public final void onError(String responseCode,String exceptionMsg){
		// 通讯过程中出现了异常，提示用户并不再继续请求
		if (responseCode.equals("ERROR_CONNECT")) {
			UiHelper.showToast(activity, exceptionMsg);
			activity.flipper.setVisibility(View.GONE);
			activity.refreshText.setVisibility(View.VISIBLE);
			activity.isTypeLoading = false;
		} else if (responseCode.equals("NETWORK_ERROR")) {
			// On NETWORK_ERROR, the error dialog appears only on the first load; later attempts
			// fail silently and go straight to autoLoad.
			if (activity.isFirstLoad) {
				new MessageDialog(activity, "错误提示", exceptionMsg);
			}
			activity.autoLoad();
		} else { // 服务器端错误，弹出提示框
			new MessageDialog(activity, "错误提示", exceptionMsg);
		}
		if(activity.merchantsLoaded){
			activity.loadingDialog.dismiss();
		}
	}
}
