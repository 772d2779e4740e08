/*
 * Handles the reply to a consumption scan query. When isConsumpOK is "true", it stores the new
 * credit in the application and in MineActivity and fills the ui_consump view with the merchant,
 * amounts, rebate and number. It also saves a text summary to preferences, shows
 * ConsumpSuccessDialog, and sends what=1 to the application's action handler when one is set.
 * Otherwise it shows ConsumpFailureDialog with the server message.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.model.ClientVipConsumption;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class ConsumpQueryCallback implements RequestCallback {
	final IndexTabActivity activity;
	private final MyApplication application;

	ConsumpQueryCallback(IndexTabActivity activity, MyApplication application) {
		this.activity = activity;
		this.application = application;
	}

	@Override
	public final void onSuccess(String response){
		activity.loadingDialog.dismiss();
		ClientVipConsumption consump = XmlResponseParser
				.parseClientVipConsumption(response);
		// The flag is compared as the exact string "true"; any other value takes the failure
		// branch.
		if (consump.isConsumpOK.equals("true")) {
			// 设置秘钥
			application.setVipCredit(consump.jiaJiaHuiGradeVipCredit);
			MineActivity.setIntegral(consump.jiaJiaHuiGradeVipCredit);
			View shopInfoView = UiHelper.inflateView(activity,
					R.layout.ui_consump);
			TextView shopName = (TextView) shopInfoView
					.findViewById(R.id.textview_consump_merchant_name);
			TextView consump_number = (TextView) shopInfoView
					.findViewById(R.id.textview_consump_merchant_number);
			TextView youxiaomili = (TextView) shopInfoView
					.findViewById(R.id.textview_consump_merchant_youxiaomili);
			TextView zengjiamili = (TextView) shopInfoView
					.findViewById(R.id.textview_consump_merchant_zengjiamili);
			TextView rebate = (TextView) shopInfoView
					.findViewById(R.id.textview_consump_merchant_rebate);
			shopName.setText(consump.merchantName);
			youxiaomili.setText(consump.tradeMoney);
			zengjiamili.setText(consump.addJiaJiaHuiGradeVipCredit);
			rebate.setText(consump.currentRebate);
			consump_number.setText(consump.consumeNo);

			// The summary repeats the fields shown in the view and is stored as one string under
			// PER_CONSUMP and KEY_CONSUMP.
			StringBuffer buffer = new StringBuffer();
			buffer.append(consump.merchantName).append("\n")
					.append("本次消费的综合折扣为：").append(consump.currentRebate).append("折.")
					.append("\n").append("本次消费有效米粒数：")
					.append(consump.tradeMoney).append("\n")
					.append("本次扫描新增米粒数：").append(consump.addJiaJiaHuiGradeVipCredit)
					.append("\n").append("米票序号：").append(consump.consumeNo);

			PreferenceUtil.putPreference(activity, "PER_CONSUMP", "KEY_CONSUMP",
					buffer.toString());

			// The callback itself is passed as owner so the dialog's positive button can reach
			// activity.requestMerchantInfo with the merchant code.
			new ConsumpSuccessDialog(ConsumpQueryCallback.this, activity, "扫描返回",
					new String[] { "商家详情", "关闭" }, shopInfoView, consump);

			MyApplication app = (MyApplication) activity.getApplication();
			// The action handler is optional, so the notification is skipped when the application
			// has none.
			if (app.getActionHandler() != null) {
				Message message = new Message();
				message.what=1;
				app.getActionHandler().sendMessage(message);
			}
		} else {
			new ConsumpFailureDialog(ConsumpQueryCallback.this, activity, "扫描返回",
					consump.msg, new String[] { "商家详情", "关闭" }, consump);
		}
	}

	@Override
	public final void onError(String responseCode, String exceptionMsg){
		activity.loadingDialog.dismiss();
		// 通讯过程中出现了异常，提示用户并不再继续请求
		if (responseCode.equals("NETWORK_ERROR")) {
			UiHelper.showToast(activity, "您的网络出错啦");
		} else { // 服务器端错误，弹出提示框
			new MessageDialog(activity, "错误提示", exceptionMsg);
		}
	}
}
