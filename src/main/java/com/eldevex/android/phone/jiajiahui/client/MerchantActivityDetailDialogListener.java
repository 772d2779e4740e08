/*
 * Handles the call-or-SMS choice on the activity detail screen. Item 0 opens the dialer, item 1
 * opens an SMS composer prefilled with buildShareText(), and any other index does nothing.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 选择呼叫或者短信
 * 
 */
final class MerchantActivityDetailDialogListener implements android.content.DialogInterface.OnClickListener {
	final MerchantActivityDetailActivity activity;

	MerchantActivityDetailDialogListener(MerchantActivityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// 打电话
			Intent callIntent = new Intent();
			// ACTION_CALL_BUTTON carries no number, so the dialer opens empty.
			callIntent.setAction(Intent.ACTION_CALL_BUTTON);
			activity.startActivity(callIntent);
			break;
		case 1:
			// 短信
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", activity.buildShareText());
			// This MIME type routes the intent to the messaging app's composer, which reads
			// sms_body as the draft text.
			intent.setType("vnd.android-dir/mms-sms");
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
