/*
 * Receives each location fix and turns it into app state. It caches coordinates and address,
 * stores the fix on the application, and asks the user through CityChangeDialog when the located
 * city differs from the cached one. It then answers the handler recorded by startLocation with
 * callbackWhat and stops the client, so each start yields one fix. A null fix instead resets the
 * city label, replies with code 1001 and clears the handler.
 */
package com.eldevex.android.phone.jiajiahui.client.application;

import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.eldevex.android.phone.jiajiahui.client.HomePageActivity;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;

public final class LocationReceiver implements BDLocationListener
{
	final MyApplication application;

	public LocationReceiver(MyApplication app)
	{
		this.application = app;
	}
	@Override
	public final void onReceiveLocation(BDLocation location)
	{
		// The null case returns before storing anything on the application and before stopping the
		// client.
		if (location == null)
		{
			this.application.cityView.setText("城市");
			if (this.application.callbackHandler != null)
			{
				Message message = new Message();
				message.what = 1001;
				this.application.callbackHandler.sendMessage(message);
			}
			this.application.callbackHandler = null;
			return;
		}
		String tempCityName = location.getCity();
		final String tempProvinceName = location.getProvince();
		// 缓存的城市
		final String localCity = (String)PreferenceUtil.getPreference(application, MyApplication.PER_CITY, MyApplication.KEY_CITY, "");
		// 缓存的省份
		final String localProvince = (String)PreferenceUtil.getPreference(application, MyApplication.PER_PROVINCE, MyApplication.KEY_PROVINCE, "");
		// 定位结果中的城市可能为空或为"null"
		if (TextUtils.isEmpty(tempCityName) || "null".equalsIgnoreCase(tempCityName))
		{
			// 本地保存有上次定位的经纬度时，用它代替本次结果
			String lati = (String)PreferenceUtil.getPreference(application, MyApplication.PER_LOCATION, MyApplication.KEY_LATITUDE, "");
			String longi = (String)PreferenceUtil.getPreference(application, MyApplication.PER_LOCATION, MyApplication.KEY_LONGITUDE, "");
			// Only here are stored coordinates put into the fix; the city stays empty, so the
			// switch check below is skipped.
			if (!TextUtils.isEmpty(lati) || !TextUtils.isEmpty(longi))
			{
				location.setLatitude(Double.valueOf(lati));
				location.setLongitude(Double.valueOf(longi));
			}
		}
		else
		{
			// Coordinates are saved only from fixes that carry a city, so a later fix without one
			// can borrow them.
			PreferenceUtil.putPreference(application, MyApplication.PER_LOCATION, MyApplication.KEY_LATITUDE, String.valueOf(location.getLatitude()));
			PreferenceUtil.putPreference(application, MyApplication.PER_LOCATION, MyApplication.KEY_LONGITUDE, String.valueOf(location.getLongitude()));
			PreferenceUtil.putPreference(application, MyApplication.PER_LOCATION, MyApplication.KEY_ADDR, location.getAddrStr());
		}
		application.setLocation(location);
		// A first run has an empty cached city and gets no prompt; for example, cached A and
		// located B prompts, while cached A and located A does not.
		if ((!StringUtil.isEmpty(localCity)) && (!StringUtil.isEmpty(tempCityName)) && (!localCity.equals(tempCityName)))
		{
			HomePageActivity.cityChangePending = true;
			final String content = "检测到当前城市发生了变化,是否将" + "\"" + tempCityName + "\"" + "设置为当前城市?";
			// 询问用户是否切换到定位到的城市
			new CityChangeDialog(this, application.appContext, "切换当前城市", content, new String[]{"确定", "取消"}, tempCityName, tempProvinceName, localCity, localProvince);
		}
		if (this.application.callbackHandler != null)
		{
			Message message = new Message();
			message.what = this.application.callbackWhat;
			this.application.callbackHandler.sendMessage(message);
		}
		// 获得完位置后自动停止
		MyApplication.getInstance().getLocationClient().stop();
	}
	@Override
	public final void onReceivePoi(BDLocation location)
	{
	}

}
