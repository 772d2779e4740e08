/*
 * Shows merchant categories, each with subcategories, plus a business-area row, and loads merchant
 * lists for what the user picks. onInitialize wires the views and registers this activity's
 * handler with the application. onLoad copies the application's merchant types into classifyItems
 * and binds them to a ClassifyAdapter. onClose runs onLoad until it succeeds and, while cityInfo
 * is null, sends the city-info and business-area requests, whose callbacks are given this
 * activity. loadMerchantList and showBusinessAreas are package-private, so the helper classes in
 * this package that are handed this activity can reach them.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.eldevex.android.phone.jiajiahui.client.adapter.ClassifyAdapter;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.model.Airport;
import com.eldevex.android.phone.jiajiahui.client.model.Option;
import com.eldevex.android.phone.jiajiahui.client.model.RegionInfo;
import com.eldevex.android.phone.jiajiahui.client.model.SearchResult;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.NetworkUtils;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

public class ClassifyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView listView;
	private ClassifyAdapter adapter;
	private View businessAreaView;

	private ArrayList merchantTypes;
	/**
	 * Handed to the business-area screen on click; while it is null or empty the row ignores
	 * clicks.
	 */
	ArrayList businessAreas;
	String merchantType;
	String merchantName;
	/**
	 * One SearchResult per merchant type, in the application's order; group positions from the
	 * adapter index into this list.
	 */
	ArrayList classifyItems = new ArrayList();
	/**
	 * Set only at the end of an onLoad that found merchant types, so onClose keeps retrying onLoad
	 * until the application has them.
	 */
	private Boolean loaded = Boolean.valueOf(false);
	TextView businessAreaText;
	Boolean ready = Boolean.valueOf(true);
	/**
	 * While null, each onClose call sends the city-info and business-area requests again.
	 */
	Airport cityInfo;
	private String currentCity = "";
	/**
	 * Registered with the application in onInitialize.
	 */
	Handler handler = new ClassifyRefreshHandler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_classify);

		onInitialize();

	}

	@Override
	public final void onInitialize() {
		this.listView = ((ListView) findViewById(R.id.listview_classify_list));
		businessAreaView = findViewById(R.id.view_classify_business_area);
		businessAreaText = ((TextView) findViewById(R.id.textview_item_classify_content));
		View businessAreaIcon = findViewById(R.id.imageview_item_classify_icon);
		businessAreaIcon.setBackgroundResource(R.drawable.icon_business_area);
		businessAreaView.setOnClickListener(this);
		this.listView.setOnItemClickListener(this);

		getApp().setCityHandler(handler);
	}

	@Override
	public final void onLoad() {
		merchantTypes = getApp().getMerchantTypes();

		// With no merchant types nothing is built and loaded stays false.
		if ((merchantTypes == null) || (merchantTypes.size() == 0)) {
			return;
		}
		for (int i = 0; i < merchantTypes.size(); i++) {
			// Each group and child is copied into new objects, so adding the extra child below
			// leaves the application's lists unchanged.
			SearchResult parentItem = new SearchResult();
			parentItem.title = ((SearchResult) merchantTypes.get(i)).title;
			parentItem.url = ((SearchResult) merchantTypes.get(i)).url;
			parentItem.summary = ((SearchResult) merchantTypes.get(i)).summary;
			parentItem.imageUrl = ((SearchResult) merchantTypes.get(i)).imageUrl;

			ArrayList classifyChildItems = new ArrayList();

			// Every child list starts with this entry, whose code is empty, so server item j sits
			// at child index j + 1; a type with two server children gets three children.
			RegionInfo regionInfo0 = new RegionInfo();
			regionInfo0.name = "全部";
			regionInfo0.code = "";
			classifyChildItems.add(regionInfo0);

			ArrayList list = ((SearchResult) merchantTypes.get(i)).items;
			for (int j = 0; j < list.size(); j++) {
				RegionInfo regionInfo = new RegionInfo();

				regionInfo.code = ((RegionInfo) list.get(j)).code;
				regionInfo.name = ((RegionInfo) list.get(j)).name;
				regionInfo.parentCode = ((RegionInfo) list.get(j)).parentCode;
				regionInfo.level = ((RegionInfo) list.get(j)).level;
				classifyChildItems.add(regionInfo);
			}

			parentItem.items = classifyChildItems;

			this.classifyItems.add(parentItem);
		}

		this.adapter = new ClassifyAdapter(this, this.classifyItems);

		this.listView.setAdapter(this.adapter);
		this.adapter.notifyDataSetChanged();

		// Item selections are reported through ClassifyItemListener, which is given this activity.
		this.adapter
				.setOnItemSelectedListener(new ClassifyItemListener(this));

		this.loaded = Boolean.valueOf(true);
	}

	public final void onClose() {
		// Until the home page is initialized, only a message with what = 0 goes to the
		// application's UI handler and nothing is loaded.
		if (!HomePageActivity.isInitialized) {
			Message msg = new Message();
			msg.what = 0;
			getApp().getUiHandler().sendMessage(msg);
		} else {
			if (!loaded) {
				onLoad();
			}
			if (cityInfo == null) {

				// The stored city, or an empty string if unset, becomes currentCity for the
				// city-info request.
				String city = (String) PreferenceUtil.getPreference(this,
						"PER_CITY", "KEY_CITY", "");
				if (!currentCity.equals(city)) {
					currentCity = city;
				}

				loadingDialog.show();

				String para = "<Parameters><Timestamp>"
						+ UiHelper.getTimestamp()
						+ "</Timestamp><UserID>"
						+ getApp().getUserAccount()
						+ "</UserID><CityName>"
						+ currentCity
						+ "</CityName><IsGetCityArea>true</IsGetCityArea></Parameters>";

				loadingDialog.show();

				RequestManager.sendSecureRequest(this, "BL_GetCityInfoList",
						para, "", new ClassifyCityListCallback(this));

				loadingDialog.show();
				// The business-area request reads city and province straight from preferences and
				// leaves AreaName empty.
				String cityName = (String) PreferenceUtil.getPreference(this,
						"PER_CITY", "KEY_CITY", "");

				String provinceName = (String) PreferenceUtil.getPreference(
						this, "PER_PROVINCE", "KEY_PROVINCE", "");

				String para2 = "<Parameters><Timestamp>"
						+ UiHelper.getTimestamp() + "</Timestamp>"
						+ "<Province>" + provinceName + "</Province>"
						+ "<CityName>" + cityName + "</CityName>"
						+ "<AreaName></AreaName>" + "</Parameters>";

				loadingDialog.show();

				RequestManager.sendSecureRequest(this,
						"BL_GetBusinessAreaList", para2, "",
						new ClassifyBusinessAreaCallback(this));
			}
		}
	}

	/**
	 * Back handling goes to DeviceUtil.exitOnDoubleBack instead of the default; the location
	 * client is stopped only when a network is available and the client exists.
	 */
	public void onBackPressed() {
		DeviceUtil.exitOnDoubleBack(this);
		if ((NetworkUtils.isNetworkAvailable(this))
				&& (getApp().getLocationClient() != null))
			getApp().getLocationClient().stop();
	}

	public void onClick(View paramView) {
		if (paramView == this.businessAreaView) {
			// The extra key must match the one ClassifyBusinessAreaActivity reads.
			if ((this.businessAreas != null) && (this.businessAreas.size() > 0)) {
				Intent i = new Intent(this, ClassifyBusinessAreaActivity.class);
				i.putParcelableArrayListExtra("BUSINIESS_AREA_CHILD_INFOS",
						this.businessAreas);
				startActivity(i);
			}
		}
	}

	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Toggles the tapped group's selection, redraws the list and scrolls to that group.
		this.adapter.toggleSelected(paramInt);
		this.adapter.notifyDataSetChanged();

		this.listView.setSelection(paramInt);
	}

	// child position 0 is the "all" entry, which uses the parent's type
	void loadMerchantList(int groupPosition, int childPosition) {
		BDLocation location = getApp().getLocation();
		SearchResult item = (SearchResult) this.classifyItems.get(groupPosition);
		if (childPosition == 0) {
			merchantType = item.title;
			merchantName = item.summary;
		} else {
			RegionInfo child = (RegionInfo) item.items.get(childPosition);
			merchantType = child.code;
			merchantName = child.name;
		}
		loadingDialog.show();
		// Asks for page 1 of 10 merchants of the chosen type around the current fix; the city code
		// is found from the located city's name in the application's city table.
		RequestManager.sendSecureRequest(this, "BL_GetMerchantList",
				"<Parameters><Timestamp>" + UiHelper.getTimestamp()
						+ "</Timestamp><MemberCode>" + getApp().getMemberCode()
						+ "</MemberCode><Type>new</Type><MerchantType>" + merchantType
						+ "</MerchantType><CityCode>"
						+ UiHelper.findValueByKey(location.getCity(), getApp().getCities())
						+ "</CityCode><CityAreaCode></CityAreaCode><BusinessAreaID></BusinessAreaID><Distance></Distance><LocationXY>"
						+ location.getLatitude() + "," + location.getLongitude()
						+ "</LocationXY><PageIndex>1</PageIndex><PageCount>10</PageCount></Parameters>",
				"", new ClassifyMerchantListCallback(this, location));
	}

	/**
	 * Joins the non-empty names in info.cityAreaList with two tabs between them, so names A,
	 * empty, B give A, two tabs, B. An empty list, or names that are all empty, show the fixed
	 * no-data text instead.
	 */
	void showBusinessAreas(Airport info) {
		ArrayList areas = info.cityAreaList;
		String text = "";
		for (int i = 0; i < areas.size(); i++) {
			String name = ((Option) areas.get(i)).text;
			if (!TextUtils.isEmpty(name)) {
				text = i != 0 ? text + "\t\t" + name : name;
			}
		}
		businessAreaText.setText(TextUtils.isEmpty(text.trim()) ? "暂无数据" : text);
	}
}
