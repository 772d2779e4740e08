/*
 * Untitled dialog shown when the start-up reply's RetCode is not 0, with the raw reply as its
 * message. Its positive button exits the app through the owner callback's activity.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class InitResultDialog extends MessageDialog {
	final WelcomeInitCallback owner;

	InitResultDialog(WelcomeInitCallback callback, Context context, String message,
			String[] buttons) {
		super(context, null, message, buttons, null);
		this.owner = callback;
	}

	@Override
	public final void onPositive() {
		DeviceUtil.exitApp(this.owner.activity);
	}
}
