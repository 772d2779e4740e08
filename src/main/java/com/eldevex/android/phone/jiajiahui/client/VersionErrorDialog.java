/*
 * Dialog shown when the upgrade address is empty. Its positive button finishes the welcome
 * activity held by the VersionUpdateDialog2 owner and then asks the VM to collect garbage.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class VersionErrorDialog extends MessageDialog {
	final VersionUpdateDialog2 owner;

	VersionErrorDialog(VersionUpdateDialog2 dialog, Context context, String title, String message,
			String[] buttons) {
		super(context, title, message, buttons, null);
		this.owner = dialog;
	}

	@Override
	public final void onPositive() {
		this.owner.activity.finish();
		System.gc();
	}
}
