/*
 * Lets the user choose a city, either from an alphabet-indexed list or from the current located
 * city. onCreate binds the views, then startLocation either shows the known city or requests a new
 * fix, and onReload fills the list. onReload uses the list cached on the application first, then
 * the city XML saved in preferences, and otherwise sends a BL_GetCityInfoList request. showCities
 * parses and sorts the cities, onLoad builds the letter index and the adapter, and both results
 * are cached on the application. A choice is passed to the application's handler as message 456 (a
 * city object) or 457 (a located city name) before the screen finishes.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.eldevex.android.phone.jiajiahui.client.adapter.AirportListAdapter;
import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.model.Airport;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.NetworkUtils;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.util.UpperNameComparator;
import com.eldevex.android.phone.jiajiahui.client.widget.AlphabetListView;
import com.eldevex.android.phone.jiajiahui.client.widget.IndexSelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 选择城市列表的类
 * 
 */
public class LocationCityListActivity extends BaseActivity implements
		View.OnClickListener, IndexSelectListener {

	/**
	 * 城市列表
	 */
	private AlphabetListView cityListView;
	
	/**
	 * Built anew by initAdapter each time data arrives.
	 */
	private AirportListAdapter cityAdapter;
	
	
	private RelativeLayout myCityLayout;
    TextView locationTextView;
    Button  cityLocateButton;
    ProgressBar locatingProgressBar;
    /**
	 * 数据存放
	 */
	private ArrayList cities;
	/**
	 * Maps each initial letter to the list position of its first city. It is built by onLoad or
	 * taken from the application cache.
	 */
	private HashMap alphabetIndex;
	
	/**
	 * Passed to the application's location request with code 666.
	 */
	Handler handler = new LocationCityHandler(this);

	

	/**
	 * 显示所有的城市
	 * 
	 * @param xml
	 */
	void showCities(String xml) {
		cities = XmlResponseParser.parseCities(xml);
		// Sorting must happen before onLoad, which indexes only where the initial changes and so
		// needs cities grouped by letter.
		Collections.sort(cities, new UpperNameComparator());
		onLoad();
		MyApplication app=getApp();
		// The parsed list is cached on the application, so a later onReload skips parsing.
		app.setCities(cities);
	}

	/**
	 * 加载配适器
	 */
	private void initAdapter() {
		cityAdapter = new AirportListAdapter(getApplicationContext());
		cityAdapter.setAirports(this.cities);
		cityListView.setAlphabetIndex(alphabetIndex);
		cityListView.setAdapter(cityAdapter);
		
	}
	/**
	 * 定位
	 */
	final void startLocation(){
		
		MyApplication app=getApp();
		BDLocation location = app.getLocation();
		// A missing location, or one without a city name, starts a new location request and shows
		// the locating state.
		if (location == null
				|| StringUtil.isEmpty(location.getCity())) {
			// The location client is stopped, and only when a network is available, before
			// startLocation restarts it with this handler.
			if (NetworkUtils
					.isNetworkAvailable(this))
				MyApplication.getInstance().getLocationClient()
						.stop();
			getApp().startLocation(handler, 666);
			// 显示城市的控件
			locationTextView.setText("定位中...");
			locatingProgressBar.setVisibility(View.VISIBLE);
			cityLocateButton.setVisibility(View.GONE);
		} else {
			if (StringUtil.isEmpty(location.getCity())) {
				cityLocateButton.setVisibility(View.VISIBLE);
				locationTextView.setText("定位失败");
				locatingProgressBar.setVisibility(View.GONE);
			} else {
				// A known city is shown directly, with the progress bar and the relocate button
				// hidden.
				locationTextView.setText("当前定位城市："
						+ location.getCity());
				locatingProgressBar.setVisibility(View.GONE);
				cityLocateButton.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Runs on back and on the title back button. If no city is saved in preferences and the list
	 * is loaded, the first city whose name starts with "海口" is sent as message 456, as a default.
	 */
	private void selectCityAndFinish() {
		String currentCity = (String) PreferenceUtil.getPreference(
				LocationCityListActivity.this, "PER_CITY", "KEY_CITY", "");
		if(TextUtils.isEmpty(currentCity) && cities != null){
			for(int i=0;i<cities.size();i++){
				if(((Airport)cities.get(i)).cityName.startsWith("海口")){
					Airport airport = (Airport) cities.get(i);
					if (airport != null) {
						final Message msg = new Message();
						msg.what = 456;// 发送城市名字
						msg.obj = airport;
						getApp().getHandler()
								.sendMessage(msg);
					}
					break;
				}
			}
		}
		// The shared city view gets the saved city, which is an empty string when none was saved.
		getApp().cityView
				.setText(currentCity);
		// 结束掉当前的城市选择列表
		finish();
		System.gc();
	}
	
	@Override
	public void onPositionSelected(int position) {
		// position indexes cities directly, so the adapter must show cities in the same order as
		// the list.
		Airport airport = (Airport) cities.get(position);
		if (airport != null) {
			Message msg = new Message();
			// 456 carries the chosen city object to the application's handler.
			msg.what = 456;// 发送城市名字
			msg.obj = airport;
			getApp().getHandler().sendMessage(msg);
			// 结束掉当前的城市选择列表
			finish();
			System.gc();
		}
	}

	@Override
	public void onInitialize() {
		locationTextView=(TextView)findViewById(R.id.textview_loation_content);
		cityLocateButton=(Button)findViewById(R.id.button_city_location);
		locatingProgressBar=(ProgressBar)findViewById(R.id.progressbar_location);
		cityListView = (AlphabetListView) findViewById(R.id.mylistview);
		myCityLayout = (RelativeLayout) findViewById(R.id.relativelayout_location_mycity);
		// 设置界面标题
		setTitle("城市选择");
		super.leftButton.setBackgroundResource(R.drawable.button_back);
		// 隐藏城市选择界面
		super.cityLayout.setVisibility(View.GONE);
		super.rightButton.setVisibility(View.INVISIBLE);
		super.leftButton.setOnClickListener(this);
		myCityLayout.setOnClickListener(this);
		cityLocateButton.setOnClickListener(this);
		// 城市列表的点击事件
		cityListView.setOnItemClickListener(this);
	}

	@Override
	public void onLoad() {
		alphabetIndex = new HashMap();
		for (int i = 0; i < this.cities.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = ((Airport) this.cities.get(i)).initial;
			// 上一个汉语拼音首字母，如果不存在为""
			Airport preAirport = (i - 1) >= 0 ? (Airport) this.cities
					.get(i - 1) : null;
			// The first city has no predecessor and compares against "", so it is indexed whenever
			// its initial is not empty.
			String previousStr = preAirport != null ? preAirport.initial : "";
			// The comparison ignores case. Initials A, A, B give {A=0, B=2}.
			if (!previousStr.equalsIgnoreCase(currentStr)) {
				alphabetIndex.put(currentStr, i);
			}
		}
		getApp().setAlphabetIndex(alphabetIndex);
		// The adapter is built only after the index exists, because initAdapter passes it to the
		// list view.
		initAdapter();
	}

	@Override
	public void onReload() {
	    
		MyApplication app=getApp();
		// A cached city list from an earlier showCities skips both the preferences and the
		// network.
		if(app.getCities()!=null){
			cities = app.getCities();
			alphabetIndex=app.getAlphabetIndex();
			initAdapter();
			
		}else{
			String cityList = (String) com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil
					.getPreference(this, "PER_CITY_CONTENT",
							"KEY_CITY_CONTENT", "");
			// With no saved city XML the list is requested from the server. Otherwise the CityList
			// element's content is parsed locally.
			if (StringUtil.isEmpty(cityList)) {
				loadingDialog.show();
				// 获取城市信息数据
				final String xml = "<Parameters><Timestamp>"
						+ UiHelper.getTimestamp() + "</Timestamp><UserID>"
						+ getApp().getUserAccount()
						+ "</UserID><CityName></CityName><IsGetCityArea>false</IsGetCityArea></Parameters>";
				loadingDialog.show();
				RequestManager.sendSecureRequest(LocationCityListActivity.this,
						"BL_GetCityInfoList", xml, "",
						new LocationCityCallback(this));
			} else {
				String content = StringUtil
						.getXmlValue(cityList, "CityList");
				showCities(content);
			}
				
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back key also runs the default-city and city-view update.
		selectCityAndFinish();
	}

	@Override
	public void onClick(View v) {
		if (v == cityLocateButton) {
			startLocation();
		} else if (v == leftButton) {
			selectCityAndFinish();
		} else if (v == myCityLayout) {
			BDLocation location = getApp().getLocation();
			// The located city is used only when the location has a city name. Otherwise the tap
			// does nothing.
			if(location!=null&&!StringUtil.isEmpty(location.getCity())){
				// 保存省级
				PreferenceUtil.putPreference(LocationCityListActivity.this,
						"PER_PROVINCE", "KEY_PROVINCE", location.getProvince());
				// 发送定位城市
				final Message msg = new Message();
				// 457 carries just the city name string, unlike 456, which carries a city object.
				msg.what = 457;// 发送城市位置
				msg.obj = location.getCity();
				getApp().getHandler().sendMessage(msg);
				// 结束掉当前的城市选择列表
				finish();
				System.gc();
			}
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayoutRes(R.layout.ui_location_city);
		// 初始化
		onInitialize();
		// Location starts before the list loads, so the locating state shows while the cities are
		// fetched.
		startLocation();
		onReload();
	}

	
}
