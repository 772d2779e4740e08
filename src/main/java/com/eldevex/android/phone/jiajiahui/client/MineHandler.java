/*
 * Handles login results on the "mine" screen. Every message closes the loading dialog. Message 0
 * marks the app logged in, refreshes the content and sends message 0 on to the application's
 * handler. Message 1 only refreshes, and other values do nothing more.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;

final class MineHandler extends Handler {
	final MineActivity activity;

	MineHandler(MineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 0:
			activity.getApp().setLoggedIn(true);
			activity.refreshContent();
			Message message = new Message();
			message.what = 0;
			// Sends message 0 on so that others holding the application's handler learn of the
			// login.
			activity.getApp().getHandler().sendMessage(message);
			break;
		case 1:
			activity.refreshContent();
			break;
		default:
			break;
		}
	}
}
