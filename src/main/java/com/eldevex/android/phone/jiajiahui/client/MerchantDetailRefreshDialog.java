/*
 * Dialog on the merchant detail screen whose positive button opens the login dialog through
 * showLoginDialog().
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class MerchantDetailRefreshDialog extends MessageDialog {
	final MerchantDetailActivity activity;

	MerchantDetailRefreshDialog(MerchantDetailActivity activity, Context context, String title, String message, String[] buttonLabels) {
		super(context, title, message, buttonLabels, null);
		this.activity = activity;
	}

	@Override
	public final void onPositive() {
		activity.showLoginDialog();
	}
}
