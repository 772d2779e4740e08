/*
 * Dialog shown for a start-up ERROR_CONNECT failure. Its positive button calls checkUpdate on the
 * welcome activity, and its neutral button exits the app through DeviceUtil.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class InitRetryDialog extends MessageDialog {
	final WelcomeInitCallback owner;

	InitRetryDialog(WelcomeInitCallback callback, Context context, String title, String message,
			String[] buttons) {
		super(context, title, message, buttons, null);
		this.owner = callback;
	}

	@Override
	public final void onPositive() {
		this.owner.activity.checkUpdate();
	}

	@Override
	public final void onNeutral() {
		DeviceUtil.exitApp(this.owner.activity);
	}
}
