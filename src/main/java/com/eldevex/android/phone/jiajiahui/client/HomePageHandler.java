/*
 * Main-thread message handler for HomePageActivity that turns location and city events into
 * reloads. Case 0 requests the first page. Cases 456 and 457 take a city from a located Airport or
 * from the app's location and store it in the PER_CITY preference when it differs from the cached
 * one. Cases 458, 459 and 1001 reload using the city already stored. The tab refresh is shared:
 * tab 0 reloads content directly, tab 2 sends 666 to the result handler, tab 3 sends 999 to the
 * city handler, and other indices do nothing.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;

import com.eldevex.android.phone.jiajiahui.client.model.Airport;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;

final class HomePageHandler extends Handler {
	final HomePageActivity activity;

	HomePageHandler(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				HomePageActivity.requestFirstPage(activity, true, activity.merchantType,activity.cityName);
				break;
			case 456: {
				Airport airport = (Airport) message.obj;
				activity.cityName = airport.cityName;
				activity.getApp().cityView.setText(activity.cityName);
				// NearbyActivity.loading is reset before the comparison, so it is cleared even
				// when the city is unchanged.
				NearbyActivity.loading = false;
				Message mMsg = null;
				String cacheCity = (String) PreferenceUtil.getPreference(
						activity, "PER_CITY", "KEY_CITY", "");
				// Only a real city change triggers a refresh on this path. For example, with "A"
				// cached and "B" located, B and its province are stored and the current tab
				// reloads; with "B" cached, nothing below runs.
				if (!activity.cityName.equals(cacheCity)) {
					PreferenceUtil.putPreference(activity,
							"PER_CITY", "KEY_CITY",
							airport.cityName);
					PreferenceUtil.putPreference(activity, "PER_PROVINCE",
							"KEY_PROVINCE", airport.province);
					activity.isRequesting = false;
					switch (activity.getApp().getScrollIndex()) {
						case 0:
							// Removes from activityList every element that is also in
							// merchantTypes before loadContent runs; activityList may be null
							// here.
							if (activity.activityList != null)
								activity.activityList
										.removeAll(activity.merchantTypes);
							// needsRefresh is set false only on this path; 457 and 458 leave it as
							// it is.
							activity.needsRefresh = false;
							activity.loadContent();

							break;
						case 2:
							mMsg = new Message();
							mMsg.what = 666;
							activity
									.getApp()
									.getResultHandler()
									.sendMessage(mMsg);
							break;
						case 3:
							mMsg = new Message();
							mMsg.what = 999;
							activity.getApp()
									.getCityHandler().sendMessage(mMsg);
							break;
					}
				}
				break;
			}
			case 457: {
				String cacheCity = (String) PreferenceUtil.getPreference(
						activity, "PER_CITY", "KEY_CITY", "");
				String city = activity.getApp().getLocation()
						.getCity();
				// Unlike 456, this case runs the tab refresh whether or not the city changed. A
				// matching non-empty cached city only dismisses the loading dialog and leaves the
				// label as it is, while an empty cache counts as a change, so the located city is
				// stored.
				if (!StringUtil.isEmpty(cacheCity)
						&& cacheCity.equals(city)) {
					if (activity.loadingDialog.isShowing())
						activity.loadingDialog.dismiss();
				} else {
					PreferenceUtil.putPreference(
							activity, "PER_CITY", "KEY_CITY",
							city);
					activity.cityName = city;
					activity.getApp().cityView
							.setText(activity.cityName);
				}
				Message mMsg = null;
				switch (activity.getApp().getScrollIndex()) {
					case 0:
						if (activity.activityList != null)
							activity.activityList
									.removeAll(activity.merchantTypes);
						activity.loadContent();
						break;
					case 2:
						mMsg = new Message();
						mMsg.what = 666;
						activity.getApp()
								.getResultHandler().sendMessage(mMsg);
						break;
					case 3:
						mMsg = new Message();
						mMsg.what = 999;
						activity.getApp()
								.getCityHandler().sendMessage(mMsg);
						break;
				}
				break;
			}
			case 458:
				// Clears the city-change flag and both request flags, then reloads with the cached city.
				// The city label is not updated here.
				HomePageActivity.cityChangePending = false;
				// With nothing stored, the city becomes the empty string.
				activity.cityName = (String) PreferenceUtil.getPreference(
						activity, "PER_CITY", "KEY_CITY", "");

				activity.isRequesting = false;
				activity.isRequestingBusiness = false;
				switch (activity.getApp().getScrollIndex()) {
					case 0:
						if (activity.activityList != null)
							activity.activityList
									.removeAll(activity.merchantTypes);
						activity.loadContent();
						break;
					case 2:
						Message mMsg = new Message();
						mMsg.what = 666;
						activity.getApp()
								.getResultHandler().sendMessage(mMsg);
						break;
					case 3:
						Message mMsg1 = new Message();
						mMsg1.what = 999;
						activity.getApp()
								.getCityHandler().sendMessage(mMsg1);
						break;
				}
				break;
			case 459:

				// 459 reloads content whatever the current tab and leaves the city label
				// untouched; 1001 does the same but also updates the label.
				activity.cityName = (String) PreferenceUtil.getPreference(
						activity, "PER_CITY", "KEY_CITY", "");
				activity.loadContent();
				break;
			case 1001:
				activity.cityName = (String) PreferenceUtil.getPreference(
						activity, "PER_CITY", "KEY_CITY", "");
				activity.getApp().cityView.setText(activity.cityName);
				activity.loadContent();
				break;
		}

	}
}
