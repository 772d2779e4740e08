/*
 * Routes messages to IndexTabActivity: code 321 shows page 1, code 258 starts scanning, and any
 * other what value is shown as that page index.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;

final class IndexTabHandler extends Handler {
	final IndexTabActivity activity;

	IndexTabHandler(IndexTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 321) {
			activity.show(1);
		} else if (msg.what == 258){
			activity.startScan();
		} else {
			activity.show(msg.what);

		}
	}
}
