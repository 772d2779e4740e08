/*
 * A message dialog with no custom view whose positive button switches IndexTabActivity to page 1
 * through show(1); the other buttons are left to MessageDialog.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class IndexTabOptionDialog extends MessageDialog {
	final IndexTabActivity activity;

	IndexTabOptionDialog(IndexTabActivity activity, Context context,
			String title, String message, String[] items) {
		super(context, title, message, items, null);
		this.activity = activity;
	}

	@Override
	public final void onPositive() {
		this.activity.show(1);
	}

}
