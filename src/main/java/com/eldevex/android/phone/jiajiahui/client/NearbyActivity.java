/*
 * Shows merchants near the device's location as a paged, pull-to-refresh list that can be filtered
 * by a two-level category panel and ordered by a sort panel. onClose picks the path. Until a
 * location pass has run, refreshLocation reads the app's last fix and may start a location request
 * tagged 777; after that, refreshList reloads the list. loadMerchants starts its own request
 * tagged 888 when the fix or its city is missing; otherwise it sends a BL_GetMerchantList request
 * built from the shared filter and paging fields. The category and sort panels share one
 * container, so opening either one closes the other, and every filter choice resets paging to page
 * 1 before reloading.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.eldevex.android.phone.jiajiahui.client.adapter.ClassifyItemAdapter;
import com.eldevex.android.phone.jiajiahui.client.adapter.MerchantAdapter;
import com.eldevex.android.phone.jiajiahui.client.adapter.SelectableStringAdapter;
import com.eldevex.android.phone.jiajiahui.client.adapter.SelectionKeyAdapter;
import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.model.BookInfo;
import com.eldevex.android.phone.jiajiahui.client.model.CatalogItem;
import com.eldevex.android.phone.jiajiahui.client.model.RegionInfo;
import com.eldevex.android.phone.jiajiahui.client.model.SearchResult;
import com.eldevex.android.phone.jiajiahui.client.parcelable.InitializaParcelable;
import com.eldevex.android.phone.jiajiahui.client.parcelable.MerchantParcelable;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.Logger;
import com.eldevex.android.phone.jiajiahui.client.util.NetworkUtils;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListView;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListViewListener;

import java.util.ArrayList;

public class NearbyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullDownListViewListener {
	TextView locationText, descriptionText;
	private LinearLayout classifyBar, sortBar, classifyPanel;
	LinearLayout classifyShow;
	PullDownListView merchantList;
	/**
	 * classifyItems mirrors the app's merchant types with a synthetic "all" entry at index 0.
	 * childItems is the sub-category list now shown, and it is the same list object as the
	 * selected entry's items.
	 */
	private ArrayList classifyItems, childItems;
	private ImageView classifyArrow, sortArrow, classifyMask;
	private ListView sortList, childClassifyList, parentClassifyList;
	/**
	 * Parallel arrays: the label at an index is shown in the sort bar, and the value at the same
	 * index is sent as the request's Type.
	 */
	private String[] sortLabels = {"离我最近", "人气最高", "最新发布", "价格低到高", "价格高到低"},
			sortValues = {"nearest", "activeCountH", "new", "consumeL",
					"consumeH"};
	/**
	 * Index into classifyItems of the chosen parent category; 0 is the "all" entry, for which no
	 * child list is shown.
	 */
	private int selectedClassify;
	String searchText, address, keyword;
	RelativeLayout refreshLayout;
	private ClassifyItemAdapter classifyAdapter;
	private SelectableStringAdapter sortAdapter;
	private SelectionKeyAdapter childClassifyAdapter;
	/**
	 * Static, so shared by every instance; refreshList does nothing while it is true.
	 */
	public static Boolean loading = false;
	MerchantAdapter merchantAdapter;
	/**
	 * pageIndex counts the pages loaded so far and pageCount is the rows per page; a refresh uses
	 * both to reload every loaded page in one request.
	 */
	int pageIndex, pageCount;
	private TextView classifyText, sortText;
	ArrayList merchants;
	String merchantTypeCode, sortCode;
	/**
	 * located becomes true once refreshLocation has handled a fix or a fallback, after which
	 * onClose refreshes the list directly.
	 */
	private Boolean classifyExpanded, sortExpanded, located;
	/**
	 * firstLoad makes loadMerchants relocate even when only the city is missing; needsLocate lets
	 * refreshLocation ask once for a missing address.
	 */
	boolean firstLoad, needsLocate;
	/**
	 * Set when a category or sort choice resets paging, and cleared by onLoadMore.
	 */
	Boolean filterChanged;
	/**
	 * Passed as the target of the location requests tagged 777 and 888, and registered as the
	 * app's result handler.
	 */
	Handler handler;

	/**
	 * Defaults for a fresh screen: page 1 of 10 rows, every merchant type, nearest first, no panel
	 * open, and a location pass still due.
	 */
	public NearbyActivity() {
		super();
		pageIndex = 1;
		pageCount = 10;
		located = false;
		firstLoad = true;
		needsLocate = true;
		classifyExpanded = false;
		sortExpanded = false;
		merchantTypeCode = "";// 全部商家
		sortCode = "nearest";// 价格:consumeL,人气:activeCountH,距离:nearest,最新:new
		selectedClassify = 0;
		classifyItems = new ArrayList();
		childItems = new ArrayList();
		filterChanged = false;
		handler = new NearbyHandler(this);
	}

	/**
	 * Hides the category panel and the shared container and clears both flags. onClick pairs it
	 * with collapseSortPanel, which hides the sort list and resets the other arrow, so together
	 * they close everything.
	 */
	final void collapseClassifyAndSort() {
		classifyPanel.setVisibility(View.GONE);
		classifyShow.setVisibility(View.GONE);
		sortArrow.setBackgroundResource(R.drawable.icon_arrow_sort_down);
		classifyExpanded = false;
		sortExpanded = false;
	}

	/**
	 * Despite the name, it hides the category panel and the sort list, and resets only the
	 * category arrow and flag.
	 */
	final void collapseSortPanel() {
		classifyPanel.setVisibility(View.GONE);
		sortList.setVisibility(View.GONE);
		classifyArrow.setBackgroundResource(R.drawable.icon_arrow_sort_down);
		classifyExpanded = false;
	}

	/**
	 * Turns off all three ways the list can ask for more pages.
	 */
	final void disableLoadMore() {
		merchantList.setPullLoadMore(false);
		merchantList.setPullLoadEnable(false);
		merchantList.setAutomaticLoadMore(false);
	}

	// A reload starts again at page 1 with 10 rows.
	static void resetPaging(NearbyActivity activity) {
		activity.pageIndex = 1;
		activity.pageCount = 10;
	}

	// After a location result loadMerchants uses the stored fix and does not ask for 888 again.
	static void clearLocationState(NearbyActivity activity) {
		activity.firstLoad = false;
	}

	// A location result has arrived, so refreshLocation does not ask for 777 again.
	static void prepareLocationUpdate(NearbyActivity activity) {
		activity.needsLocate = false;
	}

	/**
	 * Appends without clearing, so callers call it only while classifyItems is empty; if the app
	 * has no merchant types nothing is added and the panels stay closed. Entry 0 carries only a
	 * summary. Each later entry copies the title, the summary and the child list reference from
	 * the app's entry.
	 */
	private void buildClassifyItems() {
		ArrayList categories = getApp().getMerchantTypes();
		if (categories != null && categories.size() != 0) {
			SearchResult item = new SearchResult();
			item.summary = "全部分类";
			classifyItems.add(item);
			for (int i = 0; i < categories.size(); i++) {
				item = new SearchResult();
				item.title = ((SearchResult) categories.get(i)).title;
				item.summary = ((SearchResult) categories.get(i)).summary;
				item.items = ((SearchResult) categories.get(i)).items;
				classifyItems.add(item);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Views are matched by identity; the category mask and the panel background both close
		// everything.
		if (view == classifyBar) {
			toggleClassifyPanel();
		} else if (view == sortBar) {
			toggleSortPanel();
		} else if (view == classifyMask) {
			collapseClassifyAndSort();
			collapseSortPanel();
		} else if (view == sortArrow) {
			toggleSortPanel();
		} else if (view == classifyArrow) {
			toggleClassifyPanel();
		} else if (view == refreshLayout) {
			// Resetting firstLoad and located makes onClose run refreshLocation again, and lets
			// loadMerchants relocate even when only the city is missing.
			firstLoad = true;
			located = false;
			MyApplication app = getApp();
			// The map manager is set up again if the app no longer holds one.
			if (app.mapManager == null) {
				app.initMap(getApp());
			}
			onClose();

		} else if (view == classifyPanel) {
			collapseClassifyAndSort();
			collapseSortPanel();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restore the previous initialization information.
		InitializaParcelable initializationInfo = savedInstanceState
				.getParcelable("initializationInfo");
		// Puts the saved initialization back into the app and resets the scroll index and login
		// state. It then posts message 0 to the UI handler, the same message onClose sends before
		// the home page is initialized.
		getApp().setInitInfo(initializationInfo.getInitialization());
		getApp().setScrollIndex(0);
		getApp().setLoggedIn(false);
		Message message = new Message();
		message.what = 0;
		getApp().getUiHandler().sendMessage(message);
		super.onRestoreInstanceState(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Save the previous initialization information.
		CatalogItem initialization = getApp().getInitInfo();
		// Always stores the key that onRestoreInstanceState reads back.
		outState.putParcelable("initializationInfo",
				new InitializaParcelable(initialization));
		// Call the superclass method.
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// This calls the superclass version directly, so this class's override does not run
			// here; the framework calls that override itself after onStart when saved state
			// exists.
			super.onRestoreInstanceState(savedInstanceState);
		}
		// The layout must be set before onInitialize looks up views.
		setContentView(R.layout.ui_nearby);
		onInitialize();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Each branch acts only while its panel is open. It then closes the panel and reloads from
		// page 1 with 10 rows; for example, picking the third sort row sets sortCode to "new".
		if (parent == sortList) {
			if (sortExpanded) {
				sortText.setText(sortLabels[position]);
				toggleSortPanel();
				sortCode = sortValues[position];
				filterChanged = true;
				pageIndex = 1;
				pageCount = 10;
				loadMerchants(true, pageIndex, merchantTypeCode, sortCode, null);
			}
		} else if (parent == parentClassifyList) {
			if (classifyExpanded) {
				selectedClassify = position;
				// Index 0 is the synthetic "all" entry, so it applies at once; other parents only
				// show their children and wait for a child tap.
				if (position == 0) {// 全部分类
					classifyText
							.setText(((SearchResult) classifyItems.get(position)).summary);
					toggleClassifyPanel();
					merchantTypeCode = ((SearchResult) classifyItems.get(position)).title;
					filterChanged = true;
					pageIndex = 1;
					pageCount = 10;
					loadMerchants(true, pageIndex, merchantTypeCode, sortCode,
							null);
				} else {
					classifyAdapter
							.setSelected(((SearchResult) classifyItems
									.get(position)).summary);
					classifyAdapter.notifyDataSetChanged();
					// childItems is the parent's own list, so inserting the "all" row here also
					// shifts the parent's items. This keeps each position in childClassifyList
					// equal to an index in that list, and the name check stops a second insert on
					// repeated taps.
					childItems = ((SearchResult) classifyItems.get(position)).items;
					if ((childItems.size() == 0)) {
						RegionInfo allEntry = new RegionInfo();
						allEntry.code = "";
						allEntry.name = "全部";
						childItems.add(0, allEntry);
					} else if (!((RegionInfo) childItems.get(0)).name
							.equals("全部")) {
						RegionInfo allEntry = new RegionInfo();
						allEntry.code = "";
						allEntry.name = "全部";
						childItems.add(0, allEntry);
					}
					showChildClassify(childItems,
							((SearchResult) classifyItems.get(position)).summary);
				}
			}
		} else if (parent == childClassifyList) {
			// Row 0 is the inserted "all" row, so the parent's title becomes the type code and its
			// summary becomes the label; other rows supply their own code and name.
			if (position == 0) {
				classifyText
						.setText(((SearchResult) classifyItems.get(selectedClassify)).summary);
				merchantTypeCode = ((SearchResult) classifyItems
						.get(selectedClassify)).title;
			} else {
				classifyText
						.setText(((RegionInfo) ((SearchResult) classifyItems
								.get(selectedClassify)).items.get(position)).name);
				merchantTypeCode = ((RegionInfo) ((SearchResult) classifyItems
						.get(selectedClassify)).items.get(position)).code;
			}
			toggleClassifyPanel();
			filterChanged = true;
			pageIndex = 1;
			pageCount = 10;
			loadMerchants(true, pageIndex, merchantTypeCode, sortCode, null);
		} else if (parent == merchantList) {
			// List positions run one ahead of merchants, so position 1 maps to index 0.
			position--;
			BookInfo merchant = ((MerchantParcelable) merchants.get(position))
					.getMerchant();
			loadingDialog.show();
			// Asks for one merchant's details by its code; MerchantDetailCallback2 is handed the
			// reply.
			RequestManager.sendSecureRequest(
					NearbyActivity.this,
					"BL_GetMerchantInfo",
					"<Parameters><Timestamp>" + UiHelper.getTimestamp()
							+ "</Timestamp><MemberCode>"
							+ getApp().getMemberCode()
							+ "</MemberCode><MerchantCode>"
							+ merchant.getMerchantCode()
							+ "</MerchantCode></Parameters>", "",
					new MerchantDetailCallback2(NearbyActivity.this));
		}
	}

	/**
	 * Builds classifyItems if they are not built yet, and does nothing while they are empty,
	 * because it reads the entry at selectedClassify. Visibility uses the old expanded value
	 * before it is flipped. Opening this panel always closes the sort panel.
	 */
	private void toggleClassifyPanel() {
		if (classifyItems.size() == 0) {
			buildClassifyItems();
		}
		if (classifyItems.size() == 0) {
			return;
		}
		classifyShow.setVisibility(classifyExpanded ? View.GONE : View.VISIBLE);
		classifyPanel.setVisibility(classifyExpanded ? View.GONE
				: View.VISIBLE);
		classifyArrow
				.setBackgroundResource(classifyExpanded ? R.drawable.icon_arrow_sort_down
						: R.drawable.icon_arrow_sort_up);
		// A new adapter is built on each toggle, and the parent row to highlight is matched by the
		// summary of the chosen entry.
		classifyAdapter = new ClassifyItemAdapter(NearbyActivity.this,
				classifyItems);
		parentClassifyList.setAdapter(classifyAdapter);
		classifyAdapter
				.setSelected(((SearchResult) classifyItems.get(selectedClassify)).summary);
		classifyAdapter.notifyDataSetChanged();
		// Redraws the child list, which stays hidden while the "all" parent is selected.
		showChildClassify(childItems,
				((SearchResult) classifyItems.get(selectedClassify)).summary);
		classifyExpanded = !classifyExpanded;
		sortExpanded = false;
		sortList.setVisibility(View.GONE);
		sortArrow.setBackgroundResource(R.drawable.icon_arrow_sort_down);
	}

	/**
	 * The child row to highlight is found by the category bar's current label, and defaultKey is
	 * the parent's summary; the child list shows only when a specific parent is chosen.
	 */
	private void showChildClassify(ArrayList items, String defaultKey) {
		childClassifyAdapter = new SelectionKeyAdapter(NearbyActivity.this,
				items);
		childClassifyList.setAdapter(childClassifyAdapter);
		childClassifyAdapter.setSelectedKey(classifyText.getText().toString()
				.trim());
		childClassifyAdapter.setDefaultKey(defaultKey);
		childClassifyAdapter.notifyDataSetChanged();
		if (selectedClassify != 0) {
			childClassifyList.setVisibility(View.VISIBLE);
		} else {
			childClassifyList.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up every view before any listener uses it. The list starts with automatic load-more on
	 * and manual pull-to-load-more off, and this activity handles the list, item and panel events.
	 */
	@Override
	public final void onInitialize() {
		locationText = (TextView) findViewById(R.id.textview_nearby_location);
		merchantList = (PullDownListView) findViewById(R.id.pulldown_nearby_listview);
		classifyBar = (LinearLayout) findViewById(R.id.linearlayout_nearby_bar_classify);
		sortBar = (LinearLayout) findViewById(R.id.linearlayout_nearby_bar_sort);
		classifyShow = (LinearLayout) findViewById(R.id.linearlayout_nearby_show_classify);
		classifyPanel = (LinearLayout) findViewById(R.id.linearlayout_search_classify);

		sortList = (ListView) findViewById(R.id.listview_nearby_show_sort);
		parentClassifyList = (ListView) findViewById(R.id.listview_search_classify_father);
		childClassifyList = (ListView) findViewById(R.id.listview_search_classify_child);
		classifyText = (TextView) findViewById(R.id.textview_nearby_bar_classify);
		sortText = (TextView) findViewById(R.id.textview_nearby_bar_sort);
		descriptionText = (TextView) findViewById(R.id.textview_nearby_descirption);
		classifyArrow = (ImageView) findViewById(R.id.imageview_nearby_bar_classify);
		sortArrow = (ImageView) findViewById(R.id.imageview_nearby_bar_sort);
		classifyMask = (ImageView) findViewById(R.id.imageview_nearby_masking_classify);
		refreshLayout = (RelativeLayout) findViewById(R.id.relativelayout_nearby_refresh);
		merchantList.setPullLoadEnable(true);
		merchantList.setPullLoadMore(false);
		merchantList.setAutomaticLoadMore(true);
		merchantList.setPullDownListViewListener(this);
		merchantList.setOnItemClickListener(this);
		sortList.setOnItemClickListener(this);
		classifyBar.setOnClickListener(this);
		sortBar.setOnClickListener(this);
		classifyMask.setOnClickListener(this);
		sortArrow.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		parentClassifyList.setOnItemClickListener(this);
		childClassifyList.setOnItemClickListener(this);
		classifyPanel.setOnClickListener(this);
		getApp().setResultHandler(handler);
	}

	@Override
	public void onBackPressed() {
		// Stops the location client only when the network is available and a client exists.
		DeviceUtil.exitOnDoubleBack(this);
		// 退出的时候停止网络定位
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (getApp().getLocationClient() != null) {
				getApp().getLocationClient().stop();
			}
		}
	}

	/**
	 * Mirrors toggleClassifyPanel: visibility uses the old flag before it flips, the adapter is
	 * rebuilt, the selected row is found by the sort bar's label, and the category panel is always
	 * closed.
	 */
	private void toggleSortPanel() {
		classifyShow.setVisibility(sortExpanded ? View.GONE : View.VISIBLE);
		sortList.setVisibility(sortExpanded ? View.GONE : View.VISIBLE);
		sortArrow.setBackgroundResource(sortExpanded ? R.drawable.icon_arrow_sort_down
				: R.drawable.icon_arrow_sort_up);
		sortAdapter = new SelectableStringAdapter(NearbyActivity.this,
				sortLabels);
		sortList.setAdapter(sortAdapter);
		sortAdapter.setSelected(sortText.getText().toString().trim());
		sortAdapter.notifyDataSetChanged();
		sortExpanded = !sortExpanded;
		classifyExpanded = false;
		classifyPanel.setVisibility(View.GONE);
		classifyArrow.setBackgroundResource(R.drawable.icon_arrow_sort_down);
	}

	@Override
	public final void onClose() {
		// Before the home page is initialized, only message 0 is posted and nothing loads.
		if (!HomePageActivity.isInitialized) {
			Message message = new Message();
			message.what = 0;
			getApp().getUiHandler().sendMessage(message);
		} else {
			if (classifyItems.size() == 0) {
				buildClassifyItems();
			}
			// The location pass runs until located is set; after that, a reopen only reloads the
			// list.
			if (!located) {
				refreshLocation();
			} else {
				refreshList();
			}
		}
	}

	@Override
	public final void onLoadMore(Handler nearbyHandler) {
		// Loads only the next page: with pageIndex 2 and pageCount 10, the request asks for page 3
		// with 10 rows, and the handler is passed on to the callback.
		filterChanged = false;
		pageIndex++;
		loadMerchants(false, pageIndex, merchantTypeCode, sortCode,
				nearbyHandler);
	}

	@Override
	public final void onRefresh() {
		// Keeps pageIndex, so the reload covers every page loaded so far.
		loadMerchants(true, pageIndex, merchantTypeCode, sortCode, null);
	}

	final void loadMerchants(final Boolean isRefresh, final int pageIndex,
			String merchantType, String orderBy, final Handler nearbyHandler) {
		loadingDialog.show();
		BDLocation location = getApp().getLocation();
		String locationCity = location != null ? location.getCity() : null;
		if (location == null || TextUtils.isEmpty(locationCity)) {
			// On the first load, a missing location or city starts a location request tagged 888
			// and returns; later, only a missing location does. The loading dialog stays shown
			// until that result arrives.
			if (firstLoad || location == null) {// 重新定位
				getApp().startLocation(handler, 888);
				return;
			}
		}
		// The city comes from stored preferences rather than from the fix, and is turned into a
		// code through the app's city table. Without a stored city, the list is replaced by the
		// refresh layout.
		String city = (String) PreferenceUtil.getPreference(
				NearbyActivity.this, "PER_CITY",
				"KEY_CITY", "");
		if (TextUtils.isEmpty(city)) {// 如果没有定位到城市
			loadingDialog.dismiss();
			merchantList.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
			return;
		}
		// location is non-null here because a null fix always returns above. A refresh asks for
		// page 1 with pageCount times pageIndex rows, so after 3 pages of 10 it asks for page 1
		// with 30 rows; a load-more asks for pageIndex with pageCount rows.
		String parameter = "<Parameters><Timestamp>" + UiHelper.getTimestamp()
				+ "</Timestamp><MemberCode>" + getApp().getMemberCode()
				+ "</MemberCode><Type>" + orderBy + "</Type><MerchantType>"
				+ merchantType + "</MerchantType><CityCode>"
				+ UiHelper.findValueByKey(city, getApp().getCities())
				+ "</CityCode><CityAreaCode></CityAreaCode>"
				+ "<BusinessAreaID></BusinessAreaID><Distance></Distance>"
				+ "<LocationXY>" + location.getLatitude() + ","
				+ location.getLongitude() + "</LocationXY><PageIndex>"
				+ (isRefresh ? 1 : pageIndex) + "</PageIndex>"
				+ "<PageCount>"
				+ (isRefresh ? pageCount * pageIndex : pageCount)
				+ "</PageCount></Parameters>";
		Logger.info("第" + pageIndex + "\n parameter = " + parameter);
		// The callback gets isRefresh and the load-more handler.
		RequestManager.sendSecureRequest(NearbyActivity.this,
				"BL_GetMerchantList", parameter, "", new NearbyLoadCallback(
						this, isRefresh, nearbyHandler));
	}

	// Binds the loaded merchants to the list, recreating the adapter on a refresh.
	void showMerchants(Boolean isRefresh, ArrayList list) {
		// A refresh always gets a fresh adapter. A load-more reuses the current adapter and
		// creates one only if no list has been shown yet; the dialog is dismissed either way.
		if (isRefresh) {
			merchantAdapter = new MerchantAdapter(NearbyActivity.this, list);
			merchantList.setAdapter(merchantAdapter);
		}
		if (merchantAdapter != null) {
			merchantAdapter.setItems(list);
		} else {
			merchantAdapter = new MerchantAdapter(NearbyActivity.this, list);
			merchantList.setAdapter(merchantAdapter);
		}
		merchantAdapter.notifyDataSetChanged();
		loadingDialog.dismiss();
	}

	/**
	 * Skipped entirely while loading is true. merchants is emptied in place rather than replaced,
	 * and the list is then reloaded as a refresh.
	 */
	private void refreshList() {
		if (NearbyActivity.loading == false) {
			if (merchants != null) {
				merchants.removeAll(merchants);
			}
			loadMerchants(true, pageIndex, merchantTypeCode, sortCode, null);
		}
	}

	final void refreshLocation() {
		// Without a network, the list and panels give way to a tap-to-refresh layout and located
		// stays false, so the next onClose tries again.
		if (NetworkUtils.isNetworkAvailable(this)) {
			BDLocation location = getApp().getLocation();
			if (location != null) {
				// A fix without an address triggers one request tagged 777 and returns before
				// located is set; later passes fall back to the stored address. A fix with an
				// address shows it and reloads.
				if (StringUtil.isEmpty(location.getAddrStr())) {
					if (needsLocate) {
						loadingDialog.show();
						getApp().startLocation(handler, 777);
						return;
					} else {
						showLocationText();
					}
				} else {
					locationText.setText("我在：" + location.getAddrStr());
					refreshList();
				}
			} else {
				// With no fix at all, the stored address is shown.
				showLocationText();
			}
			located = true;
		} else {
			merchantList.setVisibility(View.GONE);
			classifyShow.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
			descriptionText.setText("点击屏幕刷新");
			refreshLayout.setClickable(true);
		}
	}

	/**
	 * Falls back to the address kept in preferences and shows a placeholder message when none is
	 * stored. It reloads the list either way.
	 */
	private void showLocationText() {
		String address = (String) PreferenceUtil.getPreference(
				NearbyActivity.this, "PER_LOCATION",
				"KEY_ADDR", "");
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (TextUtils.isEmpty(address)) {
			locationText.setText("无法定位到您当前所在位置");
		} else {
			locationText.setText("我在：" + address);
		}
		refreshList();
	}
	
}
