/*
 * Handler for HomePageActivity. Code 999 re-requests the first page with the current merchant type
 * and city, 888 loads the merchant list for the current type, and other codes are ignored.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;

final class HomePageMessageHandler extends Handler {
	final HomePageActivity activity;
	HomePageMessageHandler(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
			case 999:
				HomePageActivity.requestFirstPage(activity,true, activity.merchantType,activity.cityName);
				break;	
			case 888:
				HomePageActivity.loadMerchantList(activity, activity.merchantType);
	        default:	
		}
	}

}
