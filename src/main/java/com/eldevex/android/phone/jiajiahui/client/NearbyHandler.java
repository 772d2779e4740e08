/*
 * Turns message codes from NearbyActivity into UI and data actions, and ignores any other code.
 * Code 0 collapses the classify and sort panels. Code 777 starts a location refresh. Code 666
 * empties the merchant list and reloads merchants after a filter change. Codes 888 and 1001 read
 * the cached position from the PER_LOCATION preferences, then either reload merchants around it
 * or, when nothing is cached, close the loading dialog. Each case writes NearbyActivity fields
 * directly, including its paging state.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;

final class NearbyHandler extends Handler
{

	final NearbyActivity activity;

	NearbyHandler(NearbyActivity nearbyactivity)
	{
		// The no-argument Handler constructor binds to the looper of the thread that creates it,
		// so messages are handled on that thread.
		super();
		activity = nearbyactivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			break;
		case 0:
		{
			// Closes both panels and resets both arrows, as a mask tap does.
			activity.collapseClassifyAndSort();
			activity.collapseSortPanel();
			break;
		}
		case 777:
		{
			NearbyActivity.prepareLocationUpdate(activity);
			activity.refreshLocation();
			break;
		}
		case 666:
		{
			if (activity.merchants != null)
			{
				// Calling removeAll with the list itself empties it in place, so anything holding
				// the same list instance sees it empty.
				activity.merchants.removeAll(activity.merchants);
			}
			NearbyActivity.resetPaging(activity);
			NearbyActivity.clearLocationState(activity);
			// filterChanged is set before the reload because NearbyLoadCallback passes it to
			// showMerchants when the results arrive.
			activity.filterChanged = true;
			activity.loadMerchants(true, activity.pageIndex, activity.merchantTypeCode, activity.sortCode, null);
			break;	
		}
		case 888:
		{
			NearbyActivity.prepareLocationUpdate(activity);
			// keyword receives the stored latitude and searchText the stored longitude; each
			// defaults to an empty string when nothing was saved.
			activity.keyword = (String)PreferenceUtil.getPreference(activity, "PER_LOCATION", "KEY_LATITUDE", "");
			activity.searchText = (String)PreferenceUtil.getPreference(activity, "PER_LOCATION", "KEY_LONGITUDE", "");
			activity.address = ((String)PreferenceUtil.getPreference(activity, "PER_LOCATION", "KEY_ADDR", ""));
			activity.getApp().getLocation().setAddrStr(activity.address);
			// Only when both coordinates are empty is there no cached position. The loading dialog
			// is then closed, and, if no list has been shown yet (the static loading flag is
			// false), the list is replaced by a clickable tap-to-refresh layout.
			if (TextUtils.isEmpty(activity.keyword) && TextUtils.isEmpty(activity.searchText))
			{
				if (activity.loadingDialog.isShowing())
				{
					activity.loadingDialog.dismiss();
				}
				if (!NearbyActivity.loading)
				{
					activity.merchantList.setVisibility(View.GONE);
					activity.classifyShow.setVisibility(View.GONE);
					activity.refreshLayout.setVisibility(View.VISIBLE);
					activity.descriptionText.setText("点击屏幕刷新");
					activity.refreshLayout.setClickable(true);
				}
				break;
			} else
			{
				// The guard above skips this branch only when both values are empty, so a single
				// empty or non-numeric coordinate makes Double.valueOf throw
				// NumberFormatException.
				activity.getApp().getLocation().setLatitude(Double.valueOf(activity.keyword));
				activity.getApp().getLocation().setLongitude(Double.valueOf(activity.searchText));
				activity.locationText.setText((new StringBuilder("我在：")).append(activity.address).toString());
				// resetPaging and clearLocationState run before loadMerchants, so the request
				// reads pageIndex after the reset.
				NearbyActivity.resetPaging(activity);
				NearbyActivity.clearLocationState(activity);
				activity.loadMerchants(true, activity.pageIndex, activity.merchantTypeCode, activity.sortCode, null);
				break;
			}	
		}
		case 1001:
		{
                // Same flow as 888, with three differences: prepareLocationUpdate is not called,
                // the address is set on the location only after the coordinate check, and no
                // refresh layout appears when nothing is cached.
                activity.keyword = (String)PreferenceUtil.getPreference(activity, "PER_LOCATION", "KEY_LATITUDE", "");
                activity.searchText = (String)PreferenceUtil.getPreference(activity, "PER_LOCATION", "KEY_LONGITUDE", "");
                activity.address = (String)PreferenceUtil.getPreference(activity, "PER_LOCATION", "KEY_ADDR", "");
                if (TextUtils.isEmpty(activity.keyword) && TextUtils.isEmpty(activity.searchText)) {
                    if (activity.loadingDialog.isShowing())
                    {
                        activity.loadingDialog.dismiss();
                    }
                    break;
                }
                 activity.getApp().getLocation().setLatitude(Double.valueOf(activity.keyword));
                 activity.getApp().getLocation().setLongitude(Double.valueOf(activity.searchText));
                 activity.getApp().getLocation().setAddrStr(activity.address);
                 activity.locationText.setText((new StringBuilder("我在：")).append(activity.address).toString());
                 NearbyActivity.resetPaging(activity);
                 NearbyActivity.clearLocationState(activity);
                 activity.loadMerchants(true, activity.pageIndex, activity.merchantTypeCode, activity.sortCode, null);
                 break;
		}
		
		}
	}
}
