/*
 * Handles the server's reply to a consumption scan started from the merchant detail screen. The
 * XML is parsed into a ClientVipConsumption. On success, the new credit goes to the application
 * and to MineActivity, and a result view is filled in and shown in a dialog. A text summary is
 * also saved to preferences, and message 1 is sent to the application's action handler when one is
 * set. A failed consumption or a request error only shows a dialog with the returned message.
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

/**
 * 消费结果回调
 * 
 */
final class ConsumeResultCallback implements RequestCallback {
	/**
	 * The screen that started the request; both callbacks dismiss its loading dialog before doing
	 * anything else.
	 */
	final MerchantDetailActivity activity;
	/**
	 * Receives the updated credit; it is the application passed in by the caller, separate from
	 * the one looked up again further down for the action handler.
	 */
	private final MyApplication myApplication;

	ConsumeResultCallback(MerchantDetailActivity activity, MyApplication application) {
		this.activity = activity;
		this.myApplication = application;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		ClientVipConsumption vipConsumption = XmlResponseParser.parseClientVipConsumption(response);
		// Only the exact string "true" counts as success, and isConsumpOK must not be null.
		if (vipConsumption.isConsumpOK.equals("true")) {
			// The same credit value is handed to both the application and MineActivity, so either
			// can show it without a new request.
			myApplication.setVipCredit(vipConsumption.jiaJiaHuiGradeVipCredit);
			MineActivity.setIntegral(vipConsumption.jiaJiaHuiGradeVipCredit);
			View consumresultView = UiHelper.inflateView(activity, R.layout.ui_consump);

			TextView nameView = (TextView) consumresultView.findViewById(R.id.textview_consump_merchant_name);
			TextView numberView = (TextView) consumresultView.findViewById(R.id.textview_consump_merchant_number);
			TextView yxmlView = (TextView) consumresultView.findViewById(R.id.textview_consump_merchant_youxiaomili);
			TextView zjmlView = (TextView) consumresultView.findViewById(R.id.textview_consump_merchant_zengjiamili);
			TextView zhzkView = (TextView) consumresultView.findViewById(R.id.textview_consump_merchant_rebate);

			nameView.setText(vipConsumption.merchantName);
			yxmlView.setText(vipConsumption.tradeMoney);
			zjmlView.setText(vipConsumption.addJiaJiaHuiGradeVipCredit);
			zhzkView.setText(vipConsumption.currentRebate);
			numberView.setText(vipConsumption.consumeNo);
			// The summary holds merchant name, rebate, tradeMoney, added credit and consumeNo on
			// separate lines, and is saved under KEY_CONSUMP in PER_CONSUMP.
			StringBuffer sb = new StringBuffer();
			sb.append(vipConsumption.merchantName).append("\n本次消费的综合折扣为：").append(vipConsumption.currentRebate).append("折.\n本次消费有效米粒数：")
					.append(vipConsumption.tradeMoney).append("\n本次扫描新增米粒数：").append(vipConsumption.addJiaJiaHuiGradeVipCredit).append("\n米票序号：")
					.append(vipConsumption.consumeNo);
			PreferenceUtil.putPreference(activity, "PER_CONSUMP", "KEY_CONSUMP", sb.toString());
			new MessageDialog(activity, "扫描返回", null, new String[] { "关闭" }, consumresultView);

			MyApplication application = (MyApplication) activity.getApplication();
			// The handler is optional: with none set, no message is sent and the result dialog
			// still shows.
			if (application.getActionHandler() != null) {
				Message msg = new Message();
				msg.what = 1;
				application.getActionHandler().sendMessage(msg);
			}
		} else {
			// On a failed consumption the server's msg becomes the dialog text and no custom view
			// is attached.
			new MessageDialog(activity, "扫描返回", vipConsumption.msg, new String[] { "关闭" }, null);
		}
	}

	/**
	 * Only errorMessage is shown; errorCode is not looked at.
	 */
	@Override
	public final void onError(String errorCode, String errorMessage) {
		activity.loadingDialog.dismiss();
		new MessageDialog(activity, "错误提示", errorMessage);
	}

}
