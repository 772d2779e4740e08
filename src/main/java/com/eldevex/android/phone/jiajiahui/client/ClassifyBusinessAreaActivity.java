/*
 * Lists the business areas passed in the intent, one CityAreaLayout per area group, and loads
 * merchants for the chosen area. onInitialize either leaves at once when the home page is not
 * initialized or builds the layouts, attaching to each a BusinessAreaSelectListener given this
 * activity and that group. loadMerchantList sends the merchant request only when cityAreaCode and
 * businessAreaId are both set, and starts locating first when there is no fix.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.model.ItemGroup;
import com.eldevex.android.phone.jiajiahui.client.parcelable.BusiniessAreaParcelable;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.CityAreaLayout;

import java.util.ArrayList;

public class ClassifyBusinessAreaActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout areaContainer;

	/**
	 * These start empty, so loadMerchantList shows the no-data toast until cityAreaCode and
	 * businessAreaId are both non-empty.
	 */
	String cityAreaCode = "";
	String businessAreaId = "";
	String areaName = "";
	/**
	 * Passed to startLocation when no location is available yet.
	 */
	Handler handler = new ClassifyBusinessAreaHandler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayoutRes(R.layout.ui_city_area);

		onInitialize();
	}

	@Override
	public final void onInitialize() {

		setTitle("商圈选择");

		leftButton.setBackgroundResource(R.drawable.button_back);
		cityLayout.setVisibility(View.GONE);
		rightButton.setVisibility(View.INVISIBLE);

		leftButton.setOnClickListener(this);

		// Without an initialized home page, the screen sends what = 0 to the UI handler if one
		// exists and closes without reading the intent.
		if (!HomePageActivity.isInitialized) {
			android.os.Message msg = new Message();
			msg.what = 0;
			Handler uiHandler = getApp().getUiHandler();
			if (uiHandler != null) {
				uiHandler.sendMessage(msg);
			}
			finish();
		} else {
			areaContainer = (LinearLayout) findViewById(R.id.linearlayout_city_area_root);
			// Same key ClassifyActivity writes; ClassifyActivity starts this screen only when its
			// list is non-empty.
			ArrayList list = getIntent().getParcelableArrayListExtra(
					"BUSINIESS_AREA_CHILD_INFOS");

			int listSize = list.size();

			for (int i = 0; i < listSize; i++) {
				ItemGroup parent = ((BusiniessAreaParcelable) list.get(i))
						.getArea();
				CityAreaLayout areaView = new CityAreaLayout(this,
						parent.getAreaName(), parent);
				areaContainer.addView(areaView);

				areaView.setListener(new BusinessAreaSelectListener(this,
						parent));
			}
		}
	}

	public void onClick(View view) {
		if (view == leftButton) {
			finish();
			System.gc();
		}
	}

	void loadMerchantList() {
		if (!StringUtil.isEmpty(cityAreaCode)
				&& !StringUtil.isEmpty(businessAreaId)) {
			BDLocation location = getApp().getLocation();
			if (location == null) {
				// no location yet: start locating and let the handler retry
				MyApplication.getInstance().getLocationClient().start();
				getApp().startLocation(handler, 888);
			} else {
				// The city code comes from the stored city preference, not from the located city,
				// while the coordinates come from the fix; the city name is also handed to the
				// callback.
				String city = (String) PreferenceUtil.getPreference(this,
						"PER_CITY", "KEY_CITY", "");
				loadingDialog.show();
				RequestManager.sendSecureRequest(this, "BL_GetMerchantList",
						"<Parameters><Timestamp>" + UiHelper.getTimestamp()
								+ "</Timestamp><MemberCode>" + getApp().getMemberCode()
								+ "</MemberCode><Type>new</Type><MerchantType></MerchantType><CityCode>"
								+ UiHelper.findValueByKey(city, getApp().getCities())
								+ "</CityCode><CityAreaCode>" + cityAreaCode
								+ "</CityAreaCode><BusinessAreaID>" + businessAreaId
								+ "</BusinessAreaID><Distance></Distance><LocationXY>"
								+ location.getLatitude() + "," + location.getLongitude()
								+ "</LocationXY><PageIndex>1</PageIndex><PageCount>10</PageCount></Parameters>",
						"", new BusinessAreaMerchantCallback(this, city));
			}
		} else {
			UiHelper.showToast(this, "暂无数据");
		}
	}
}
