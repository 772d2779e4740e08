/*
 * Holds process-wide state: session and member data, cached lists and maps, screen handlers, and
 * the map and location services. onCreate publishes the instance for getInstance and, when a
 * network is up, starts the map manager and location client through initMap. startLocation later
 * builds whichever of these is missing, records the handler to answer, and starts a fix.
 * LocationReceiver and CityChangeDialog read and clear callbackHandler, callbackWhat and cityView
 * directly, so these fields link a screen asking for a location to the code that answers it.
 */
package com.eldevex.android.phone.jiajiahui.client.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.eldevex.android.phone.jiajiahui.client.model.CatalogItem;
import com.eldevex.android.phone.jiajiahui.client.model.LoginInfo;
import com.eldevex.android.phone.jiajiahui.client.util.NetworkUtils;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class MyApplication extends Application
{
	/**
	 * Set only through setAppContext; it is the context LocationReceiver gives to
	 * CityChangeDialog.
	 */
	Context appContext;
	/**
	 * Null until onCreate runs, so static access before that gets null.
	 */
	private static MyApplication instance = null;
	private Handler handler;
	private Handler resultHandler;
	private Handler cityHandler;
	private ArrayList merchantTypes;
	private HashMap alphabetIndex;
	private HashMap layoutByType;
	private Boolean loggedIn = false;
	private ArrayList cities;
	private String userAccount = "";
	private String c2sKey = "";
	private String s2cKey = "";
	private String memberCode = "";
	private String sessionId = "";
	private String memberLevel = "0";
	private String vipCredit = "";
	private CatalogItem initInfo;
	private boolean permissionGranted = true;
	private boolean giftsChecked = false;
	private BDLocation location = null;
	private Handler uiHandler;
	private Handler actionHandler;
	private int scrollIndex = 0;
	private LoginInfo loginInfo;
	
	/**
	 * Label the location code writes the city into; a screen must assign it before a fix arrives,
	 * as LocationReceiver and CityChangeDialog call setText on it without a null check.
	 */
	public TextView cityView;
	// 消息回调处理
	Handler callbackHandler = null;
	/**
	 * Code sent to callbackHandler after a successful fix; startLocation overwrites it, so 9999
	 * stays only if no caller set one.
	 */
	int callbackWhat = 9999;

	/**
	 * Each PER_ constant is passed with a KEY_ constant to PreferenceUtil; PER_LOCATION groups
	 * latitude, longitude and address.
	 */
	public final static String PER_CITY = "PER_CITY";
	public static final String KEY_CITY = "KEY_CITY";

	public static final String PER_PROVINCE = "PER_PROVINCE";
	public static final String KEY_PROVINCE = "KEY_PROVINCE";

	public final static String PER_LOCATION = "PER_LOCATION";
	public static final String KEY_LATITUDE = "KEY_LATITUDE";
	public static final String KEY_LONGITUDE = "KEY_LONGITUDE";
	public static final String KEY_ADDR = "KEY_ADDR";

	private String tempName = "";

	/**
	 * Returns the instance stored by onCreate; MapEventListener and LocationReceiver rely on it
	 * being non-null when their events arrive.
	 */
	public static MyApplication getInstance()
	{
		return instance;
	}

	public final void setScrollIndex(int scrollIndex)
	{
		this.scrollIndex = scrollIndex;
	}
	/**
	 * Reuses an existing map manager but builds and registers a new LocationClient on every call.
	 * It reads instance, so onCreate must store it first, which onCreate does before calling here.
	 */
	public final void initMap(Context context)
	{
		if (this.mapManager == null)
		{
			this.mapManager = new BMapManager(context);
		}
		mapManager.init("q48mcAIfQ1ziXOc5kfkbBmOr", new MapEventListener());
		locationClient = new LocationClient(this);
		instance.locationClient = locationClient;
		instance.locationClient.registerLocationListener(locationListener);
		
		UiHelper.configureLocation(instance.locationClient, this);
	}
	public final void setHandler(Handler handler)
	{
		this.handler = handler;
	}
	/**
	 * Without a network nothing happens: no handler is recorded and the handler passed in gets no
	 * message. Otherwise the handler and code are kept for LocationReceiver, which replies after
	 * the fix.
	 */
	public final void startLocation(Handler hand, int what)
	{
		boolean isAvailable = NetworkUtils.isNetworkAvailable(this);
		if (isAvailable)
		{
			callbackHandler = null;
			callbackHandler = hand;
			callbackWhat = what;
			// Covers the case where onCreate found no network and skipped initMap.
			if (this.mapManager == null)
			{
				this.mapManager = new BMapManager(getApplicationContext());
				this.mapManager.init("q48mcAIfQ1ziXOc5kfkbBmOr", new MapEventListener());
			}
			if (instance.locationClient != null)
			{
				instance.locationClient.start();
			}
			else
			{
				// Same setup as initMap, except that the client is also started here.
				this.locationClient = new LocationClient(this);
				instance.locationClient = this.locationClient;
				instance.locationClient.registerLocationListener(this.locationListener);
				
				UiHelper.configureLocation(instance.locationClient, this);
				instance.locationClient.start();
			}
		}
	}
	public final void setLocation(BDLocation location)
	{
		this.location = location;
	}
	public final void setInitInfo(CatalogItem initInfo)
	{
		this.initInfo = initInfo;
	}
	public final void setLoginInfo(LoginInfo loginInfo)
	{
		this.loginInfo = loginInfo;
	}
	public final void setLoggedIn(Boolean loggedIn)
	{
		this.loggedIn = loggedIn;
	}
	public final void setMemberCode(String memberCode)
	{
		this.memberCode = memberCode;
	}
	public final void setMerchantTypes(ArrayList merchantTypes)
	{
		this.merchantTypes = merchantTypes;
	}
	public final void setAlphabetIndex(HashMap alphabetIndex)
	{
		this.alphabetIndex = alphabetIndex;
	}
	public final void setPermissionGranted(boolean permissionGranted)
	{
		this.permissionGranted = permissionGranted;
	}
	public final String getMemberCode()
	{
		return this.memberCode;
	}
	public final void setAppContext(Context appContext)
	{
		this.appContext = appContext;
	}
	public final void setUiHandler(Handler uiHandler)
	{
		this.uiHandler = uiHandler;
	}
	public final void setUserAccount(String userAccount)
	{
		this.userAccount = userAccount;
	}
	public final void setCities(ArrayList cities)
	{
		this.cities = cities;
	}
	public final void setLayoutByType(HashMap layoutByType)
	{
		this.layoutByType = layoutByType;
	}
	public final void setResultHandler(Handler resultHandler)
	{
		this.resultHandler = resultHandler;
	}
	public final void setMemberLevel(String memberLevel)
	{
		this.memberLevel = memberLevel;
	}
	public final boolean getGiftsChecked()
	{
		return this.giftsChecked;
	}
	public final void markGiftsChecked()
	{
		this.giftsChecked = true;
	}
	public final void setCityHandler(Handler cityHandler)
	{
		this.cityHandler = cityHandler;
	}
	public final void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}
	public final void setActionHandler(Handler actionHandler)
	{
		this.actionHandler = actionHandler;
	}
	public final void setC2sKey(String c2sKey)
	{
		this.c2sKey = c2sKey;
	}
	public final boolean getPermissionGranted()
	{
		return this.permissionGranted;
	}
	public final String getUserAccount()
	{
		return this.userAccount;
	}
	public final void setS2cKey(String s2cKey)
	{
		this.s2cKey = s2cKey;
	}
	public final String getMemberLevel()
	{
		return this.memberLevel;
	}
	public final void setVipCredit(String vipCredit)
	{
		this.vipCredit = vipCredit;
	}
	public final String getSessionId()
	{
		return this.sessionId;
	}
	public final Boolean isLoggedIn()
	{
		return this.loggedIn;
	}
	public final ArrayList getMerchantTypes()
	{
		return this.merchantTypes;
	}
	/**
	 * Never returns null: before the first fix it creates, stores and returns an empty BDLocation.
	 */
	public final BDLocation getLocation()
	{
		if (this.location == null)
			this.location = new BDLocation();
		return this.location;
	}
	public final ArrayList getCities()
	{
		return this.cities;
	}
	public final HashMap getAlphabetIndex()
	{
		return this.alphabetIndex;
	}
	public final Handler getHandler()
	{
		return this.handler;
	}
	public final String getVipCredit()
	{
		return this.vipCredit;
	}
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set before initMap, which reaches the client through instance.
		instance = this;
		final boolean isAvailable = NetworkUtils.isNetworkAvailable(this);
		if (isAvailable)
		{
			initMap(this);
		}
	}
	public final Handler getUiHandler()
	{
		return this.uiHandler;
	}
	public BMapManager mapManager = null;
	private LocationClient locationClient = null;
	/**
	 * Field initializers run before onCreate, so the listener exists before initMap registers it.
	 */
	public LocationReceiver locationListener = new LocationReceiver(this);
	/**
	 * Written by MapEventListener.onGetPermissionState; stays true until the map engine reports
	 * otherwise.
	 */
	public boolean mapPermissionOk = true;
	public final LocationClient getLocationClient()
	{
		return this.locationClient;
	}
	public final CatalogItem getInitInfo()
	{
		return this.initInfo;
	}
	public final int getScrollIndex()
	{
		return this.scrollIndex;
	}
	public final Handler getResultHandler()
	{
		return this.resultHandler;
	}
	public final LoginInfo getLoginInfo()
	{
		return this.loginInfo;
	}
	public final HashMap getLayoutByType()
	{
		return this.layoutByType;
	}
	public final Handler getCityHandler()
	{
		return this.cityHandler;
	}
	public final Handler getActionHandler()
	{
		return this.actionHandler;
	}
}
