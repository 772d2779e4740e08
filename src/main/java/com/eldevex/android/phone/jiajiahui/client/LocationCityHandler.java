/*
 * Handles location results on the UI thread for the city list screen. For code 666 it starts the
 * city lookup only when the app holds a location with a non-empty city. Otherwise, and for code
 * 1001, it shows the locate button and "定位失败" and hides the progress bar. Other codes are ignored.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.location.BDLocation;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;

/**
 * 类名: LocationCityHandler
 * 用途: 消息处理类
 */
final class LocationCityHandler extends Handler {
	final LocationCityListActivity activity;
	
	LocationCityHandler(LocationCityListActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 处理UI线程消息.
	 */
	@Override
	public final void handleMessage(Message msg) {
		// 处理消息
		switch (msg.what) {
		// 定位返回
		case 666:
			BDLocation location = activity.getApp().getLocation();
			// A location with a null or empty city is handled as a failure, the same as code 1001.
			if(location != null && !StringUtil.isEmpty(location.getCity())){
				activity.startLocation();
			}else{
				// 定位失败
				activity.cityLocateButton.setVisibility(View.VISIBLE);
				activity.locationTextView.setText("定位失败");
				activity.locatingProgressBar.setVisibility(View.GONE);
			}
			break;
		// 定位失败
		case 1001:
			activity.cityLocateButton.setVisibility(View.VISIBLE);
			activity.locationTextView.setText("定位失败");
			activity.locatingProgressBar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
