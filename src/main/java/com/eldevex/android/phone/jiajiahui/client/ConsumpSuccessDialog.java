package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;
import android.view.View;

import com.eldevex.android.phone.jiajiahui.client.model.ClientVipConsumption;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

/**
 * Shows the success view built by the callback. The positive button opens the merchant view for
 * consumpResult.merchantCode through the owner's activity.
 */
final class ConsumpSuccessDialog extends MessageDialog {
	final ConsumpQueryCallback owner;
	private final ClientVipConsumption consumpResult;

	ConsumpSuccessDialog(ConsumpQueryCallback owner, Context context,
			String title, String[] items, View view,
			ClientVipConsumption consumpResult) {
		super(context, title, null, items, view);
		this.owner = owner;
		this.consumpResult = consumpResult;
	}

	@Override
	public final void onPositive() {
		owner.activity.requestMerchantInfo(consumpResult.merchantCode);
	}
}
