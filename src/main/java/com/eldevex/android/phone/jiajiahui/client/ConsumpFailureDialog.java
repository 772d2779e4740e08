package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.model.ClientVipConsumption;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

/**
 * Shows the failure message with no custom view. The positive button still opens the merchant view
 * for consumpResult.merchantCode.
 */
final class ConsumpFailureDialog extends MessageDialog {
	final ConsumpQueryCallback owner;
	private final ClientVipConsumption consumpResult;

	ConsumpFailureDialog(ConsumpQueryCallback owner, Context context,
			String title, String message, String[] items,
			ClientVipConsumption consumpResult) {
		super(context, title, message, items, null);
		this.owner = owner;
		this.consumpResult = consumpResult;
	}

	@Override
	public final void onPositive() {
		owner.activity.requestMerchantInfo(consumpResult.merchantCode);
	}

}
