/*
 * Message dialog shown for a NETWORK_ERROR during start-up initialisation. Pressing its positive
 * button exits the app through DeviceUtil, using the owner callback's WelcomeActivity.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class InitNetworkErrorDialog extends MessageDialog {
	final WelcomeInitCallback owner;

	InitNetworkErrorDialog(WelcomeInitCallback callback, Context context, String title,
			String message, String[] buttons) {
		super(context, title, message, buttons, null);
		this.owner = callback;
	}

	@Override
	public final void onPositive() {
		DeviceUtil.exitApp(this.owner.activity);
	}
}
