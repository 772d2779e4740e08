/*
 * Message handler for ClassifyBusinessAreaActivity. It stops the app's location client when the
 * network is available, and for message 888 it loads the merchant list.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;

import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.util.NetworkUtils;

final class ClassifyBusinessAreaHandler extends Handler {
	final ClassifyBusinessAreaActivity activity;

	ClassifyBusinessAreaHandler(ClassifyBusinessAreaActivity activity) {		
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message message) {
		// The location client is stopped for any message code whenever the network is up, before
		// the message code is checked.
		if(NetworkUtils.isNetworkAvailable(activity))
		MyApplication.getInstance().getLocationClient().stop();
		switch (message.what) {
			case 888:
				activity.loadMerchantList();
			default:	
		}
		
	}
}
