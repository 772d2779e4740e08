/*
 * Message dialog shown for start-up errors other than connection and network ones. Its positive
 * button exits the app through DeviceUtil, using the WelcomeActivity held by the owning callback.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class InitErrorDialog extends MessageDialog {
	final WelcomeInitCallback owner;

	InitErrorDialog(WelcomeInitCallback callback, Context context, String title,
			String message, String[] buttons) {
		super(context, title, message, buttons, null);
		this.owner = callback;
	}

	@Override
	public final void onPositive() {
		DeviceUtil.exitApp(this.owner.activity);
	}
}
