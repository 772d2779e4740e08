package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class MerchantDetailExitDialog extends MessageDialog {
	final MerchantDetailActivity activity;

	MerchantDetailExitDialog(MerchantDetailActivity activity, Context context, String title, String message, String[] buttonLabels) {
		super(context, title, message, buttonLabels, null);
		this.activity = activity;
	}

	@Override
	public final void onPositive() {
		// Posts message 321 to the application's UI handler. It then closes this screen and the
		// one held in activityDetailActivity, if one was opened.
		final Handler handler = activity.getApp().getUiHandler();
		Message msg = new Message();
		msg.what = 321;
		handler.sendMessage(msg);
		activity.finish();
		System.gc();
		
		if (MerchantDetailActivity.activityDetailActivity != null)
			MerchantDetailActivity.activityDetailActivity.finish();
		System.gc();
	}
}
