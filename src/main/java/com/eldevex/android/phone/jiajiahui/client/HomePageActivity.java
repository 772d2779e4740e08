/*
 * Runs the home screen: a ViewFlipper strip of merchant-type icons, three per page, above a
 * pull-down list of business activities fetched from a remote service. onClose drives startup: it
 * binds views once through onInitialize, then sends the user to pick a city, fetches the city
 * list, starts location, or calls loadContent. loadContent fetches merchant types first when they
 * are missing, otherwise autoLoad logs in from stored credentials or requests page one. Every
 * request is an XML parameter string passed to RequestManager.sendSecureRequest with a callback
 * object, and static helpers such as showMerchantTypes and showActivities apply the fetched lists.
 * Flags shared across these paths, chiefly isReady, isRequestingBusiness, isMoreLoading and
 * needsRefresh, gate clicks and stop repeated requests.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.imageloader.ImageLoader;
import com.baidu.location.BDLocation;
import com.eldevex.android.phone.jiajiahui.client.adapter.HomeAdapter;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.config.AppConfig;
import com.eldevex.android.phone.jiajiahui.client.model.CatalogItem;
import com.eldevex.android.phone.jiajiahui.client.model.PersonDetail;
import com.eldevex.android.phone.jiajiahui.client.model.SearchResult;
import com.eldevex.android.phone.jiajiahui.client.parcelable.InitializaParcelable;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.NetworkUtils;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.util.UpperNameComparator;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListView;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HomePageActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener,
		AdapterView.OnItemClickListener, PullDownListViewListener {

	private Button searchButton;
	String cityName;
	private Button leftArrowButton;
	private Button rightArrowButton;

	ViewFlipper flipper;
	PullDownListView listView;

	HomeAdapter adapter;

	RelativeLayout refreshLayout;
	/**
	 * Static, so it is shared by every instance: onClose binds views only while it is false,
	 * onInitialize sets it and onDestroy clears it.
	 */
	public static Boolean isInitialized = false;

	TextView refreshText;
	private String cityInfo;
	GestureDetector gestureDetector;

	TextView notificationText;
	ArrayList merchantTypes;

	/**
	 * pageIndex grows by one on each onLoadMore and returns to 1 when the merchant type changes;
	 * pageSize is the number of rows asked for per page.
	 */
	int lastPage = 1, pageIndex = 1, pageSize = 10;

	/**
	 * Static; while true, autoLoad with a logged-in session sends no activity request.
	 */
	public static Boolean cityChangePending = false;

	/**
	 * autoLoad and the location start in onClose skip their work while either request flag is
	 * true; requestActivities sets isRequestingBusiness and nothing in this class clears it.
	 */
	Boolean merchantsLoaded = false, isRequesting = false;

	/**
	 * The value "ALL" is never sent as is; requestActivities turns it into an empty MerchantType
	 * element.
	 */
	String merchantType = "ALL";

	boolean isFirstLoad = true;

	/**
	 * Maps each type title to its icon cell; it is handed to the app so UiHelper.highlightSelected
	 * can mark the chosen type.
	 */
	HashMap layoutByType = new HashMap();
	/**
	 * Built once by showMerchantTypes, with the synthetic "ALL" entry at index 1.
	 */
	ArrayList typeList = new ArrayList();
	/**
	 * Set by a type change so the next showActivities builds a new adapter instead of reusing the
	 * old one.
	 */
	Boolean needsRefresh = false;
	/**
	 * While true, taps on type icons and list rows are ignored; onRefresh, onLoadMore and a type
	 * change set it, and showActivities or resetReady clear it.
	 */
	boolean isReady = true;
	boolean isMoreLoading = false;

	Boolean isTypeLoading = false, isRequestingBusiness = false,
			isRefreshing = true;

	public Handler callbackHandler = new HomePageHandler(this);

	Handler messageHandler = new HomePageMessageHandler(this);
	ArrayList activityList;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			super.onRestoreInstanceState(savedInstanceState);
		setContentView(R.layout.ui_home_page);
	}

	@Override
	protected void onDestroy() {
		// The next home page, of a recreated tab host, binds its own views in onClose.
		isInitialized = false;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The exit helper runs first; the location client is stopped afterwards, but only when a
		// network is available.
		DeviceUtil.exitOnDoubleBack(this);

		if (NetworkUtils.isNetworkAvailable(this)) {
			if (getApp().getLocationClient() != null)
				getApp().getLocationClient().stop();
		}
	}

	/**
	 * Always asks for page 1 with no extra handler.
	 */
	static void requestFirstPage(HomePageActivity activity, Boolean reset,
			String type, String city) {
		activity.requestActivities(reset, 1, type, null, city);
	}

	/**
	 * With reset true it reloads every page seen so far in one response: for index 3 and pageSize
	 * 10 it sends PageIndex 1 and PageCount 30; with reset false it sends PageIndex 3 and
	 * PageCount 10. The city code is looked up by name in the app's city list.
	 */
	final void requestActivities(Boolean reset, int index, String type,
			Handler handler, String mCity) {
		loadingDialog.show();
		isRequestingBusiness = true;
		String params = "<Parameters><Timestamp>"
				+ UiHelper.getTimestamp()
				+ "</Timestamp><MemberCode>"
				+ getApp().getMemberCode()
				+ "</MemberCode><Type>new</Type>"
				+ "<MerchantType>"
				+ (type.equals("ALL") ? "" : type)
				+ "</MerchantType>"
				+ "<CityCode>"
				+ UiHelper.findValueByKey(mCity, getApp().getCities())
				+ "</CityCode><CityAreaCode></CityAreaCode><BusinessAreaID></BusinessAreaID>"
				+ "<Distance></Distance><LocationXY></LocationXY>"
				+ "<PageIndex>"
				+ (reset == true ? 1 : index)
				+ "</PageIndex><PageCount>"
				+ (reset == true ? pageSize * index : pageSize)
				+ "</PageCount></Parameters>";

		// An empty type, as sent by the "ALL" click in onClick, is passed here as "ALL"; the
		// handler goes to the callback unchanged.
		RequestManager.sendSecureRequest(this, "BL_GetBusinessActivitieList",
				params, TextUtils.isEmpty(type) ? "ALL" : type,
				new BusinessActivityCallback(this, type, reset, handler));

	}

	/**
	 * The parsed cities are sorted before being stored, so the app holds the sorted list that
	 * findValueByKey later searches.
	 */
	private void displayCities(String html) {
		ArrayList cities = XmlResponseParser.parseCities(html);
		Collections.sort(cities, new UpperNameComparator());
		onLoad();

		getApp().setCities(cities);

	}

	/**
	 * With no location yet it only starts location, reporting to messageHandler with code 888, and
	 * sends no request; otherwise it uses the stored city and asks for page 1.
	 */
	static void loadMerchantList(HomePageActivity activity, String type) {
		if (activity.getApp().getLocation() == null) {
			activity.getApp().startLocation(activity.messageHandler, 888);
		} else {
			String city = (String) PreferenceUtil.getPreference(activity,
					"PER_CITY", "KEY_CITY", "");
			activity.loadingDialog.show();
			String params = "<Parameters><Timestamp>"
					+ UiHelper.getTimestamp()
					+ "</Timestamp><MemberCode>"
					+ activity.getApp().getMemberCode()
					+ "</MemberCode><Type>new</Type>"
					+ "<MerchantType>"
					+ type
					+ "</MerchantType>"
					+ "<CityCode>"
					+ UiHelper.findValueByKey(city, activity.getApp()
							.getCities())
					+ "</CityCode><CityAreaCode></CityAreaCode><BusinessAreaID></BusinessAreaID>"
					+ "<Distance></Distance><LocationXY></LocationXY>"
					+ "<PageIndex>1</PageIndex><PageCount>"
					+ activity.pageSize + "</PageCount></Parameters>";
			RequestManager.sendSecureRequest(activity, "BL_GetMerchantList",
					params, "", new MerchantListCallback2(activity, type, city));
		}
	}

	/**
	 * typeList is filled only when it is still empty and the first fetched item has a non-empty
	 * title, so later calls reuse the first list. The copy takes title, summary, imageUrl and url,
	 * and "ALL" is inserted at index 1, shifting the second fetched type to index 2.
	 */
	static void showMerchantTypes(HomePageActivity activity, ArrayList list) {
		activity.merchantsLoaded = true;
		if (activity.typeList.size() == 0 && list != null && list.size() > 0
				&& !((SearchResult) list.get(0)).title.equals("")) {
			for (int i = 0; i < list.size(); i++) {
				SearchResult item = new SearchResult();
				item.title = ((SearchResult) list.get(i)).title;
				item.summary = ((SearchResult) list.get(i)).summary;
				item.imageUrl = ((SearchResult) list.get(i)).imageUrl;
				item.url = ((SearchResult) list.get(i)).url;
				activity.typeList.add(item);
			}
			SearchResult allItem = new SearchResult();
			allItem.title = "ALL";
			allItem.summary = "全部";
			activity.typeList.add(1, allItem);
		}
		int size = activity.typeList.size();
		int pageCount = UiHelper.pageCount(size);
		if (pageCount > 0) {
			// each flipper page holds one row of up to three types
			for (int i = 0; i < pageCount; i++) {
				LinearLayout page = new LinearLayout(activity);
				page.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				View bar = View.inflate(activity, R.layout.view_top_bar, null);
				page.addView(bar, params);
				RelativeLayout leftLayout = (RelativeLayout) bar
						.findViewById(R.id.relativelayout_top_left);
				ImageView leftIcon = (ImageView) bar
						.findViewById(R.id.imageview_top_left);
				TextView leftName = (TextView) bar
						.findViewById(R.id.textview_top_name_left);
				RelativeLayout middleLayout = (RelativeLayout) bar
						.findViewById(R.id.relativelayout_top_middle);
				ImageView middleIcon = (ImageView) bar
						.findViewById(R.id.imageview_top_middle);
				TextView middleName = (TextView) bar
						.findViewById(R.id.textview_top_name_middle);
				RelativeLayout rightLayout = (RelativeLayout) bar
						.findViewById(R.id.relativelayout_top_right);
				ImageView rightIcon = (ImageView) bar
						.findViewById(R.id.imageview_top_right);
				TextView rightName = (TextView) bar
						.findViewById(R.id.textview_top_name_right);
				// Page i shows entries i*3 to i*3+2, and cells past the end are hidden. For
				// example, with 7 entries, page 2 starts at entry 6, so only its left cell is
				// filled.
				int first = i * 3;
				if (first < size) {
					SearchResult item = (SearchResult) activity.typeList
							.get(first);
					leftName.setVisibility(View.VISIBLE);
					leftName.setText(item.summary);
					leftIcon.setVisibility(View.VISIBLE);
					// The type title is set as the tag on both icon and cell; onClick compares the
					// tapped view's tag against typeList titles.
					leftIcon.setTag(item.title);
					leftLayout.setTag(item.title);
					activity.layoutByType.put(item.title, leftLayout);
					String iconUrl = item.url;
					activity.imageLoader.display(leftIcon, iconUrl);
					activity.imageLoader.setLoadingImage(R.drawable.icon_loading);
					leftIcon.setOnClickListener(activity);
					leftIcon.setOnTouchListener(new HomePageTouchListener(
							activity));
				} else {
					leftName.setVisibility(View.GONE);
					leftIcon.setVisibility(View.GONE);
				}
				if (first + 1 < size) {
					SearchResult item = (SearchResult) activity.typeList
							.get(first + 1);
					middleName.setVisibility(View.VISIBLE);
					middleName.setText(item.summary);
					middleIcon.setVisibility(View.VISIBLE);
					middleIcon.setTag(item.title);
					middleLayout.setTag(item.title);
					activity.layoutByType.put(item.title, middleLayout);
					// the "ALL" entry at position 1 uses a built-in icon
					if (first + 1 == 1) {
						middleIcon.setBackgroundResource(R.drawable.icon_all);
					} else {
						String iconUrl = item.url;
						activity.imageLoader.display(middleIcon, iconUrl);
						activity.imageLoader
								.setLoadingImage(R.drawable.icon_loading);
					}
					middleIcon.setOnClickListener(activity);
					middleIcon.setOnTouchListener(new HomePageSecondTouchListener(
							activity));
				} else {
					middleName.setVisibility(View.GONE);
					middleIcon.setVisibility(View.GONE);
				}
				if (first + 2 < size) {
					SearchResult item = (SearchResult) activity.typeList
							.get(first + 2);
					rightName.setVisibility(View.VISIBLE);
					rightName.setText(item.summary);
					rightIcon.setVisibility(View.VISIBLE);
					rightIcon.setTag(item.title);
					rightLayout.setTag(item.title);
					activity.layoutByType.put(item.title, rightLayout);
					String iconUrl = item.url;
					activity.imageLoader.display(rightIcon, iconUrl);
					activity.imageLoader.setLoadingImage(R.drawable.icon_loading);
					rightIcon.setOnClickListener(activity);
					rightIcon.setOnTouchListener(new HomePageTouchListener2(
							activity));
				} else {
					rightName.setVisibility(View.GONE);
					rightIcon.setVisibility(View.GONE);
				}
				// The map is handed to the app again after each page, so it always holds every
				// cell built so far.
				activity.getApp().setLayoutByType(activity.layoutByType);
				activity.flipper.addView(page);
			}
		}
	}

	static void applyCityList(HomePageActivity activity, String html) {
		activity.displayCities(html);
	}

	/**
	 * A null or empty list leaves the adapter and its rows untouched, but isReady is still
	 * cleared, so taps work again.
	 */
	static void showActivities(HomePageActivity activity, ArrayList list) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (list != null && list.size() != 0) {
			// After a type change the old rows are replaced by a new adapter rather than merged
			// through setItems.
			if (activity.needsRefresh) {
				activity.adapter = new HomeAdapter(activity, list);
				activity.listView.setAdapter(activity.adapter);
				activity.needsRefresh = false;
			} else if (activity.adapter != null) {
				activity.adapter.setItems(list);
			} else {
				activity.adapter = new HomeAdapter(activity, list);
				activity.listView.setAdapter(activity.adapter);
			}
			activity.adapter.notifyDataSetChanged();
		}
		activity.isReady = false;
	}

	/**
	 * Merchant types are fetched first unless they are loaded or already being fetched;
	 * isTypeLoading keeps a second tap from sending them twice.
	 */
	final void loadContent() {

		if (merchantsLoaded == false && isTypeLoading == false) {
			loadMerchantTypes();
		} else {
			autoLoad();
		}
	}

	static void clearFirstLoad(HomePageActivity activity) {
		activity.isFirstLoad = false;
	}

	/**
	 * With no session but stored credentials, this logs in instead of requesting. Otherwise it
	 * requests page one, only when no request is already in flight.
	 * With a session it also skips the request while a city change is pending.
	 */
	final void autoLoad() {

		if (getApp().isLoggedIn() == false) {
			String username = (String) PreferenceUtil.getPreference(this,
					"PER_USER_ACCOUNT", "KEY_USER_ACCOUNT", "");
			String password = (String) PreferenceUtil.getPreference(this,
					"PER_PASSWORD", "KEY_PASSWORD", "");

			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password)) {
				// The login result goes to callbackHandler; no activity request is sent on this
				// path.
				UiHelper.loginWithCredentials(this, username, password,
						callbackHandler, null);

			} else {

				if (isRequesting == false && isRequestingBusiness == false)
					requestActivities(true, 1, merchantType, null, cityName);
			}

		}

		else {
			if (cityChangePending == false) {
				if (isRequesting == false && isRequestingBusiness == false)
					requestActivities(true, 1, merchantType, null, cityName);
			}
		}
	}

	/**
	 * Asks for the type list including child types and sets isTypeLoading so loadContent will not
	 * resend it.
	 */
	private void loadMerchantTypes() {
		loadingDialog.show();
		isTypeLoading = true;
		String params = "<Parameters>" + "<Timestamp>"
				+ UiHelper.getTimestamp() + "</Timestamp>"
				+ "<IsGetChildType>true</IsGetChildType>" + "</Parameters>";

		RequestManager.sendSecureRequest(this, "BL_GetMerchantTypeList",
				params, "", new MerchantTypeCallback(this));
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true keeps the gesture detector tracking the touch, so onFling can fire.
		return true;
	}

	private void showNextPage() {

		// Left-push animations pair with showNext, and right-push animations with showPrevious in
		// the method below.
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		flipper.showNext();

	}

	private void showPreviousPage() {

		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		flipper.showPrevious();
	}

	static void resetReady(HomePageActivity activity) {
		activity.isReady = false;
	}

	static void resetMoreLoading(HomePageActivity activity) {
		activity.isMoreLoading = false;
	}

	/**
	 * When the network is missing and offline is not yet set, this marks the app offline, turns
	 * pull-load off and shows a toast. Once offline is set, later calls take the else branch and
	 * request anyway. A successful call moves pageIndex from 1 to 2 and asks for PageIndex 2,
	 * PageCount 10.
	 */
	@Override
	public final void onLoadMore(Handler messageHandler) {
		isReady = true;
		isRefreshing = false;

		if (NetworkUtils.isNetworkAvailable(this) == false
				&& AppConfig.getInstance().offline == false) {

			AppConfig.getInstance().offline = true;
			disablePullLoad();
			UiHelper.showToast(this, "您的网络出错啦");

		} else {
			// A type change sets isMoreLoading, which blocks paging until resetMoreLoading clears
			// it.
			if (isMoreLoading == false) {
				pageIndex++;
				requestActivities(false, pageIndex, merchantType,
						messageHandler, cityName);

			}
		}

	}

	@Override
	public final void onInitialize() {
		leftArrowButton = (Button) findViewById(R.id.button_home_arrow_left);
		rightArrowButton = (Button) findViewById(R.id.button_home_arrow_right);
		flipper = (ViewFlipper) findViewById(R.id.viewflipper_home_flipper);
		listView = (PullDownListView) findViewById(R.id.pulldown_home_listview);

		refreshLayout = (RelativeLayout) findViewById(R.id.relativelayout_home_refresh);
		notificationText = (TextView) findViewById(R.id.textview_home_notifcation);

		refreshText = (TextView) findViewById(R.id.textview_home_top_refresh);
		imageLoader = UiHelper.createImageLoader(this,
				R.drawable.icon_loading);
		// The search button is the base class's leftButton, so onClick matches it by identity.
		searchButton = leftButton;
		// The activity is its own gesture listener, and flipper touches go through
		// HomePageTouchInterceptor.
		gestureDetector = new GestureDetector(this);

		flipper.setOnTouchListener(new HomePageTouchInterceptor(this));

		// Load-more stays enabled but fires automatically, not from a manual pull.
		listView.setPullLoadEnable(true);
		listView.setPullLoadMore(false);
		listView.setAutomaticLoadMore(true);
		listView.setPullDownListViewListener(this);
		leftArrowButton.setOnClickListener(this);
		rightArrowButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		refreshLayout.setOnClickListener(this);

		refreshText.setOnClickListener(this);
		
		isInitialized = true;

	}

	/**
	 * Reloads everything shown so far: with pageIndex 3 this sends PageIndex 1 and PageCount 30.
	 */
	@Override
	public final void onRefresh() {
		isReady = true;
		isRefreshing = true;
		requestActivities(true, pageIndex, merchantType, null, cityName);

	}

	final void disablePullLoad() {

		listView.setPullLoadMore(false);
		listView.setPullLoadEnable(false);
		listView.setAutomaticLoadMore(false);

	}

	@Override
	public final void onClose() {


		// View binding and the app wiring (context, city label, handler) run only once per
		// process-wide initialization.
		if (isInitialized == false) {
			onInitialize();
			getApp().setAppContext(this);
			cityName = (String) PreferenceUtil.getPreference(this,
					"PER_CITY", "KEY_CITY", "");
			getApp().cityView.setText(cityName);
			getApp().setHandler(callbackHandler);

		}
		cityInfo = (String) PreferenceUtil.getPreference(this,
				"PER_CITY_CONTENT", "KEY_CITY_CONTENT", "");
		// The checks go in order: no stored city opens the city picker; no cached city data
		// fetches it; otherwise cached cities are shown and content loads, or location starts
		// first when no city is known. When offline, all of this is skipped.
		if (!AppConfig.getInstance().offline) {

			if (StringUtil.isEmpty(cityName))
				startActivity(new Intent(HomePageActivity.this,
						LocationCityListActivity.class));
			else if (StringUtil.isEmpty(cityInfo)) {
				loadingDialog.show();
				String params = "<Parameters><Timestamp>"
						+ UiHelper.getTimestamp()
						+ "</Timestamp>"
						+ "<UserID>"
						+ getApp().getUserAccount()
						+ "</UserID>"
						+ "<CityName></CityName>"
						+ "<IsGetCityArea>false</IsGetCityArea>" + "</Parameters>";
				loadingDialog.show();
				RequestManager.sendSecureRequest(this, "BL_GetCityInfoList",
						params, "", new HomeCityCallback(this));

			} else {
				// Only the CityList element of the cached response is parsed.
				displayCities(StringUtil.getXmlValue(cityInfo, "CityList"));

				BDLocation location = getApp().getLocation();
				if (location == null
						|| TextUtils.isEmpty(location.getCity())) {
					if (isRequesting == false && isRequestingBusiness == false) {
						loadingDialog.show();
						// Location results return to callbackHandler with code 459; content
						// loading is left to that path.
						getApp().startLocation(callbackHandler, 459);

					}
				} else
					loadContent();
			}
		} else {

			loadContent();
		}

	}

	@Override
	public void onClick(View view) {
		if (view == searchButton) {
			Intent intent = new Intent(HomePageActivity.this,
					SearchActivity.class);
			startActivity(intent);
		} else if (view == leftArrowButton)
			showPreviousPage();
		else if (view == rightArrowButton)
			showNextPage();

		else if (view == refreshLayout)
			loadContent();
		else if (view == refreshText)
			loadMerchantTypes();
		else if (isReady == false) {
			for (int i = 0; i < typeList.size(); i++) {
				String type = ((SearchResult) typeList.get(i)).title;
				// Tapping the type already selected does nothing. A match resets paging to page 1
				// and sets the busy flags before the request.
				if (view.getTag().equals(type)
						&& !merchantType.equals(type)) {
					isReady = true;
					needsRefresh = true;
					isMoreLoading = true;
					isRefreshing = true;
					merchantType = type;
					pageIndex = 1;
					if (merchantType.equals("ALL")) {
						// "ALL" is sent as an empty type, which requestActivities passes on as
						// "ALL".
						requestActivities(true, pageIndex, "", null, cityName);
						UiHelper.highlightSelected(typeList, getApp()
								.getLayoutByType(), "ALL");
					} else {
						requestActivities(true, pageIndex, merchantType, null,
								cityName);
						UiHelper.highlightSelected(typeList, getApp()
								.getLayoutByType(), merchantType);
					}

				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// Rows are ignored while a request is marked busy; the clicked position is shifted by one
		// before indexing activityList.
		if (isReady == false) {
			final PersonDetail person = (PersonDetail) activityList
					.get(position - 1);
			loadingDialog.show();
			String params = "<Parameters><Timestamp>"
					+ UiHelper.getTimestamp() + "</Timestamp>"
					+ "<MemberCode>" + getApp().getMemberCode()
					+ "</MemberCode><ActivitieCode>" + person.getOccupation()
					+ "</ActivitieCode></Parameters>";
			// The person's occupation value is sent as the activity code and also passed with the
			// request.
			RequestManager.sendSecureRequest(this,
					"BL_GetBusinessActivitieDetail", params,
					person.getOccupation(), new HomeBusinessActivityCallback(
							this, person));
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Horizontal travel of more than 5 pixels flips pages. For example, a fling from x 200 to
		// x 120 gives 80, which shows the next page, while a fling from 120 to 200 shows the
		// previous page.
		if (e1.getX() - e2.getX() > 5) {
			showNextPage();

		} else if (e1.getX() - e2.getX() < -5) {

			showPreviousPage();

		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the selected type and city saved by onSaveInstanceState, then reinstates the
		// app's init info.
		merchantType = savedInstanceState.getString("classType");
		cityName = savedInstanceState.getString("mCity");
		InitializaParcelable initializaParcelable = (InitializaParcelable) savedInstanceState
				.getParcelable("initializationInfo");
		getApp().setInitInfo(initializaParcelable.getInitialization());
		getApp().setScrollIndex(0);
		// The session is marked logged out before onClose reruns startup, so a later autoLoad logs
		// in again when stored credentials exist.
		getApp().setLoggedIn(false);
		onClose();
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("classType", merchantType);
		savedInstanceState.putString("mCity", cityName);

		// The app's init info is wrapped in a parcelable so onRestoreInstanceState can hand it
		// back to the app.
		CatalogItem initialization = getApp().getInitInfo();
		savedInstanceState.putParcelable("initializationInfo",
				new InitializaParcelable(initialization));

		super.onSaveInstanceState(savedInstanceState);
	}

}
