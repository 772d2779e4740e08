/*
 * Confirms a city switch found by location. The positive action stores and shows the newly located
 * city and province. The neutral action writes back and shows the previous ones and clears
 * HomePageActivity.cityChangePending. Both answer the handler waiting in the application's
 * callbackHandler, with code 458 or 459, and then null that field so one location request gets one
 * reply.
 */
package com.eldevex.android.phone.jiajiahui.client.application;

import android.content.Context;
import android.os.Message;

import com.eldevex.android.phone.jiajiahui.client.HomePageActivity;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

/** 检测到切换城市后的确认对话框 */
final class CityChangeDialog extends MessageDialog 
{
	/**
	 * Gives access to the shared application, whose preferences, city label and callback handler
	 * both actions change.
	 */
	final LocationReceiver locationReceiver;
	/**
	 * City and province found by this location fix, saved by the positive action.
	 */
	private final String cityName;
	private final String provinceName;
	/**
	 * Values cached before this fix, written back by the neutral action so the earlier choice
	 * survives.
	 */
	private final String oldCity;
	private final String oldProvince;
	CityChangeDialog(LocationReceiver locationReceiver, Context context, String title,
			String content, String[] btnText, String cityName, String provinceName, String oldCity, String oldProvince)
	{
		super(context, title, content, btnText, null);
		this.locationReceiver = locationReceiver;
		this.cityName = cityName;
		this.provinceName = provinceName;
		this.oldCity = oldCity;
		this.oldProvince = oldProvince;
	}
	@Override
	public final void onPositive()
	{
		// 将当前定位到的城市保存到缓存并显示
		PreferenceUtil.putPreference(this.locationReceiver.application, MyApplication.PER_CITY, MyApplication.KEY_CITY, this.cityName);
		PreferenceUtil.putPreference(this.locationReceiver.application, MyApplication.PER_PROVINCE, MyApplication.KEY_PROVINCE, this.provinceName);
		this.locationReceiver.application.cityView.setText(this.cityName);
		// When no handler is waiting, only the preferences and the label change.
		if (this.locationReceiver.application.callbackHandler != null)
		{
			Message message = new Message();
			message.what = 458;
			this.locationReceiver.application.callbackHandler.sendMessage(message);
		}
		this.locationReceiver.application.callbackHandler = null;
	}
	@Override
	public final void onNeutral()
	{
		// 恢复用户原来所在的城市
		HomePageActivity.cityChangePending = false;// the city stays: no reload is pending any more
		PreferenceUtil.putPreference(this.locationReceiver.application, MyApplication.PER_CITY, MyApplication.KEY_CITY, this.oldCity);
		PreferenceUtil.putPreference(this.locationReceiver.application, MyApplication.PER_PROVINCE, MyApplication.KEY_PROVINCE, this.oldProvince);
		this.locationReceiver.application.cityView.setText(this.oldCity);
		if (this.locationReceiver.application.callbackHandler != null)
		{
			Message message = new Message();
			message.what = 459;
			this.locationReceiver.application.callbackHandler.sendMessage(message);
		}
		this.locationReceiver.application.callbackHandler = null;
	}
	
}
