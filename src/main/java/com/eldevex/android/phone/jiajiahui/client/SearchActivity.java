/*
 * Searches merchants by keyword, category and sort order and shows paged results, along with past
 * keywords read from the local database. The current keyword, category code, sort type and paging
 * counters live in fields. Each change to them resets paging and calls queryMerchants, which sends
 * an XML request whose reply goes to SearchResultCallback. showMerchants then puts a result list
 * on screen. The category and sort drop-downs share one panel: toggleClassify and toggleSort each
 * open their own list and close the other, and showSearchMask closes both. Tapping a result
 * requests that merchant's details through SearchMerchantCallback.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.eldevex.android.phone.jiajiahui.client.adapter.ClassifyItemAdapter;
import com.eldevex.android.phone.jiajiahui.client.adapter.MerchantAdapter;
import com.eldevex.android.phone.jiajiahui.client.adapter.SearchKeyAdapter;
import com.eldevex.android.phone.jiajiahui.client.adapter.SelectableStringAdapter;
import com.eldevex.android.phone.jiajiahui.client.adapter.SelectionKeyAdapter;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.model.BookInfo;
import com.eldevex.android.phone.jiajiahui.client.model.RegionInfo;
import com.eldevex.android.phone.jiajiahui.client.model.SearchKey;
import com.eldevex.android.phone.jiajiahui.client.model.SearchResult;
import com.eldevex.android.phone.jiajiahui.client.parcelable.MerchantParcelable;
import com.eldevex.android.phone.jiajiahui.client.util.DatabaseHelper;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListView;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名:     SearchActivity
 * 用途:     商户搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullDownListViewListener {
	private Button backButton;// 返回按钮
	private Button submitButton;// 提交按钮
	private EditText searchEditText;// 搜索文本框
	LinearLayout showContentLayout;// 搜索条件布局
	LinearLayout topView;// 搜索栏布局
	private LinearLayout classifyBar;// 分类显示条
	private LinearLayout sortBar;// 排序显示条
	private TextView classifyText;// 分类显示文本
	private TextView sortText;// 排序显示文本
	private ImageView classifyArrow;// 分类箭头
	private ImageView sortArrow;// 排序箭头
	private LinearLayout classifyShowLayout;// 分类排序所占布局
	private LinearLayout classifyLayout;// 分类布局，有分为父类与子类
	private ImageView maskImage;// 分类遮罩层图片
	private ListView sortList;// 排序列表框
	private ListView classifyParentList;// 父分类列表框
	private ListView classifyChildList;// 子分类列表框
	private ClassifyItemAdapter classifyAdapter;// 父分类列表框数据适配器
	private SelectionKeyAdapter childClassifyAdapter;// 子分类列表框数据适配器
	private SelectableStringAdapter sortAdapter;// 排序列表框数据适配器
	/**
	 * Child rows of the selected parent group. After a parent click this is the group's own items
	 * list, not a copy.
	 */
	private ArrayList classifyChildData = new ArrayList();// 子分类列表显示数据
	private Boolean classifyExpanded = false;// 记录分类按钮的展开状态
	private Boolean sortExpanded = false;// 记录排序按钮的展开状态
	/**
	 * Index into categoryGroups of the last clicked parent. 0 is the added "全部分类" group.
	 */
	private int parentIndex = 0;// 记录父分类的索引
	/**
	 * Display labels. sortTypeValues holds the request value at the same index, so both arrays
	 * must keep the same length and order.
	 */
	private String[] sortData = { "离我最近", "人气最高", "最新发布", "价格低到高",
			"价格高到低" };// 排序列表显示数据
	private String[] sortTypeValues = { "nearest", "activeCountH", "new",
			"consumeL", "consumeH" };// 排序列表对应的排序方式
	/**
	 * Sent as MerchantType. It stays empty until a category is chosen.
	 */
	String subClassifyCode = "";// 当前选中的分类编码
	String sortType = "nearest";// 排序方式,实际传值时使用，默认为按照距离排序
	private String search_name = "";// 按关键字搜索时的传值
	ListView searchKeyList;// 搜索记录框
	private ArrayList searchKeyData = new ArrayList();// 搜索记录列表框数据
	private DatabaseHelper dataService;// 数据助手类
	SearchKeyAdapter searchKeyAdapter;// 搜索记录列表框数据适配器
	PullDownListView merchantListView;// 显示查询之后的商户列表
	ArrayList merchantListData;// 显示查询之后的商户列表数据
	MerchantAdapter merchantAdapter;// 商户列表数据适配器
	/**
	 * Last page requested. onLoadMore raises it, and every filter change sets it back to 1.
	 */
	int pageIndex = 1;// 页码
	int pageSize = 10;// 页面商户个数
	/**
	 * Index 0 holds the added "全部分类" group, then each cached merchant type in app order. This
	 * keeps classifyParentList positions equal to indexes here.
	 */
	private ArrayList categoryGroups = new ArrayList();// 存储分类与分类对应的子分类
	boolean isFirstPage = true;// 判断是否是第一页
	private TextWatcher textWatcher = new SearchTextWatcher(this);

	/**
	 * onCreate:初始化操作
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onInitialize looks up every view, so the content layout must be set first.
		setContentLayoutRes(R.layout.ui_search);
		onInitialize();
	}

	/**
	 * onInitialize:初始化页面控件与数据
	 */
	@Override
	public void onInitialize() {
		// The left title-bar button inherited from BaseActivity serves as back. The right button
		// and city selector are hidden on this screen.
		backButton = leftButton;
		submitButton = (Button) findViewById(R.id.button_search_submit);
		searchEditText = (EditText) findViewById(R.id.edittext_search_content);
		showContentLayout = (LinearLayout) findViewById(R.id.linearlayout_search_show_content);
		topView = (LinearLayout) findViewById(R.id.relativelayout_rearch_show_topview);
		classifyText = (TextView) findViewById(R.id.textview_search_bar_classify);
		sortText = (TextView) findViewById(R.id.textview_search_bar_sort);
		classifyBar = (LinearLayout) findViewById(R.id.linearlayout_search_bar_classify);
		sortBar = (LinearLayout) findViewById(R.id.linearlayout_search_bar_sort);
		classifyShowLayout = (LinearLayout) findViewById(R.id.linearlayout_search_show_classify);
		classifyLayout = (LinearLayout) findViewById(R.id.linearlayout_search_classify);
		classifyArrow = (ImageView) findViewById(R.id.imageview_search_bar_classify);
		sortArrow = (ImageView) findViewById(R.id.imageview_search_bar_sort);
		maskImage = (ImageView) findViewById(R.id.imageview_search_masking_classify);
		sortList = (ListView) findViewById(R.id.listview_search_show_sort);
		classifyParentList = (ListView) findViewById(R.id.listview_search_classify_father);
		classifyChildList = (ListView) findViewById(R.id.listview_search_classify_child);
		searchKeyList = (ListView) findViewById(R.id.listview_search_show_search_key);
		merchantListView = (PullDownListView) findViewById(R.id.pulldownlistview_search_show_search);
		searchEditText.addTextChangedListener(textWatcher);
		backButton.setBackgroundResource(R.drawable.button_back);
		rightButton.setVisibility(View.GONE);
		cityLayout.setVisibility(View.INVISIBLE);
		setTitle("搜索");
		submitButton.setOnClickListener(this);
		searchKeyList.setOnItemClickListener(this);
		sortList.setOnItemClickListener(this);
		classifyParentList.setOnItemClickListener(this);
		classifyChildList.setOnItemClickListener(this);
		classifyBar.setOnClickListener(this);
		sortBar.setOnClickListener(this);
		backButton.setOnClickListener(this);
		maskImage.setOnClickListener(this);
		sortArrow.setOnClickListener(this);
		merchantListView.setOnItemClickListener(this);
		classifyLayout.setOnClickListener(this);
		// Paging events from the result list arrive at onLoadMore and onRefresh through the
		// listener registered below.
		merchantListView.setPullLoadEnable(true);
		merchantListView.setPullLoadMore(false);
		merchantListView.setAutomaticLoadMore(true);
		merchantListView.setPullDownListViewListener(this);
		// If the home page has not finished initializing, a message with what 0 goes to the app's
		// UI handler, when there is one. This screen then closes without loading history or
		// categories.
		if (HomePageActivity.isInitialized == false) {
			Message msg = new Message();
			msg.what = 0;
			Handler handler = getApp().getUiHandler();
			if (handler != null) {
				handler.sendMessage(msg);
			}
			SearchActivity.this.finish();
		} else {
			// 初始化搜索记录
			loadSearchKeys();
			// 获得应用的分类缓存数据
			loadCategories();
		}
	}

	/**
	 * onClick:点击按钮效果显示
	 */
	@Override
	public void onClick(View v) {
		//提交按钮单击事件
		if (v == submitButton) {
			// The keyword is trimmed, so input of only spaces counts as empty and shows a toast
			// instead of querying.
			DeviceUtil.hideSoftKeyboard(this);
			search_name = searchEditText.getText().toString().trim();
			if (StringUtil.isEmpty(search_name)) {
				Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				showContentLayout.setVisibility(View.GONE);
				searchKeyList.setVisibility(View.GONE);
				// The keyword is stored on a separate thread while the query goes out for page 1
				// with the current category and sort type. The query itself reads the search_name
				// field set above.
				String search_name = searchEditText.getText().toString()
						.trim();
				new Thread(new SearchSaveTask(this, search_name)).start();
				queryMerchants(true, 1, subClassifyCode, sortType, null);
			}
			//返回按钮
		} else if (v == backButton) {
			SearchActivity.this.finish();
			System.gc();
			//分类条
		} else if (v == classifyBar) {
			toggleClassify();
			//排序条
		} else if (v == sortBar) {
			toggleSort();
			//遮罩层
		} else if (v == maskImage) {
			showSearchMask();
			//排序箭头
		} else if (v == sortArrow) {
			toggleSort();
			//分类箭头
		} else if (v == classifyArrow) {
			toggleClassify();
			//分类布局
		} else if (v == classifyLayout) {
			showSearchMask();
		}
	}

	/**
	 * onItemClick:单击列表项效果
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		//点击搜索记录，开始搜索
		if (parent == searchKeyList) {
			// A history entry becomes the keyword while category and sort stay as they were. This
			// path does not store the keyword again.
			search_name = (String) searchKeyAdapter.getKeys().get(
					pos);
			DeviceUtil.hideSoftKeyboard(this);
			queryMerchants(true, 1, subClassifyCode, sortType, null);
			//父分类点击
		} else if (parent == classifyParentList) {
			// Parent taps are ignored unless the category panel is open.
			if (classifyExpanded) {
				parentIndex = pos;
				//点击全部分类，选中当前被点击项
				if (pos == 0) {
					// Choosing the first group closes the panel and searches with that group's
					// title as the category code, from page 1 with 10 per page.
					classifyText.setText(((SearchResult) categoryGroups.get(pos)).summary);
					toggleClassify();
					subClassifyCode = ((SearchResult) categoryGroups.get(pos)).title;
					isFirstPage = true;
					pageIndex = 1;
					pageSize = 10;
					queryMerchants(true, pageIndex, subClassifyCode, sortType,
							null);
				} else {
					//点击不是全部分类的子分类
					//获得子分类数
					classifyAdapter
							.setSelected(((SearchResult) categoryGroups.get(pos)).summary);
					classifyAdapter.notifyDataSetChanged();
					// This is the group's own items list, so the "全部" row added below stays in
					// that group. The name check keeps later clicks from adding a second one.
					classifyChildData = ((SearchResult) categoryGroups.get(pos)).items;
					if (classifyChildData.size() == 0) {
						RegionInfo node = new RegionInfo();
						node.code = "";
						node.name = "全部";
						classifyChildData.add(0, node);
					} else {
						if (!((RegionInfo) classifyChildData.get(0)).name
								.equals("全部")) {
							RegionInfo node = new RegionInfo();
							node.code = "";
							node.name = "全部";
							classifyChildData.add(0, node);
						}
					}
					// The child list is rebuilt with the group name as its default entry and the
					// current category label marked as selected.
					showChildClassify(classifyChildData,
							((SearchResult) categoryGroups.get(pos)).summary);
				}
			}
			//点击子分类
		} else if (parent == classifyChildList) {
			//点击子分类中的全部
			if (pos == 0) {
				// Position 0 is the "全部" row, so the parent group's title becomes the category
				// code. For other positions, items.get(pos) lines up because that row sits at
				// index 0 of the same list.
				classifyText.setText(((SearchResult) categoryGroups
						.get(parentIndex)).summary);
				subClassifyCode = ((SearchResult) categoryGroups
						.get(parentIndex)).title;
			} else {
				//点击非全部的子分类
				classifyText.setText(((RegionInfo) ((SearchResult) categoryGroups
						.get(parentIndex)).items.get(pos)).name);
				subClassifyCode = ((RegionInfo) ((SearchResult) categoryGroups
						.get(parentIndex)).items.get(pos)).code;
			}
			// Closing the panel and resetting paging before the query makes results restart at
			// page 1.
			toggleClassify();
			isFirstPage = true;
			pageIndex = 1;
			pageSize = 10;
			queryMerchants(true, pageIndex, subClassifyCode, sortType, null);
			//排序列表
		} else if (parent == sortList) {
			// sortType comes from sortTypeValues at the tapped index. For example, position 3
			// shows "价格低到高" and sends "consumeL".
			if (sortExpanded) {
				sortText.setText(sortData[pos]);
				toggleSort();
				sortType = sortTypeValues[pos];
				isFirstPage = true;
				pageIndex = 1;
				pageSize = 10;
				queryMerchants(true, pageIndex, subClassifyCode, sortType, null);
			}
			//查询列表
		} else if (parent == merchantListView) {
			// List positions are one above data indexes: position 1 reads merchantListData element
			// 0. The MerchantCode sent is the merchant's own code.
			BookInfo merchant = ((MerchantParcelable) merchantListData
					.get(pos - 1)).getMerchant();
			loadingDialog.show();
			RequestManager.sendSecureRequest(
					SearchActivity.this,
					"BL_GetMerchantInfo",
					"<Parameters><Timestamp>"
							+ UiHelper.getTimestamp()
							+ "</Timestamp><MemberCode>"
							+ getApp().getMemberCode()
							+ "</MemberCode><MerchantCode>"
							+ merchant
									.getMerchantCode()
							+ "</MerchantCode></Parameters>",
					"",
					new SearchMerchantCallback(SearchActivity.this));
		}
	}

	/**
	 * queryMerchants:按条件查询商家
	 */
	final void queryMerchants(Boolean refresh, int pageNum, String categoryCode,
			String sortType, Handler handler) {
		// Without a location, no query is sent. Instead the app is asked to locate and report to
		// the given handler with code 888, or to this screen's handler, which then searches again,
		// when called from a click.
		BDLocation location = getApp().getLocation();
		if(location == null){
			this.getApp().startLocation(handler != null ? handler : this.handler, 888);
		}else{
			// The saved city name, or "" if none, is mapped to the CityCode value through the
			// app's city list.
			String currentCity = (String) PreferenceUtil.getPreference(this, "PER_CITY", "KEY_CITY", "");
			loadingDialog.show();
			// The keyword is HTML-encoded so characters such as < and & cannot break the XML body.
			// On refresh the request asks for page 1 with pageNum × pageSize rows, reloading every
			// page shown so far in one reply; pageNum 3 gives PageCount 30. Otherwise it asks for
			// page pageNum of pageSize rows.
			RequestManager.sendSecureRequest(
					this,
					"BL_QueryMerchantList",
					"<Parameters><Timestamp>"
							+ UiHelper.getTimestamp()
							+ "</Timestamp><MerchantName>"
							+ TextUtils.htmlEncode(search_name)
							+ "</MerchantName><MemberCode>"
							+ this.getApp().getMemberCode()
							+ "</MemberCode><Type>"
							+ sortType
							+ "</Type><MerchantType>"
							+ categoryCode
							+ "</MerchantType><CityCode>"
							+ UiHelper.findValueByKey(currentCity, getApp().getCities())
							+ "</CityCode><CityAreaCode></CityAreaCode><BusinessAreaID></BusinessAreaID><Distance></Distance><LocationXY>"
							+ location.getLatitude() + ","
							+ location.getLongitude()
							+ "</LocationXY><PageIndex>"
							+ (refresh ? 1 : pageNum) + "</PageIndex><PageCount>"
							+ (refresh ? (pageNum * pageSize):pageSize) 
							+ "</PageCount></Parameters>",
					"",
					new SearchResultCallback(this, refresh,
							handler));
		}
	}

	/**
	 * reloadFirstPage:从第一页重新查询商家
	 */
	static void reloadFirstPage(SearchActivity activity, Boolean refresh,
			String categoryCode, String sortType) {
		// This always restarts from page 1 with no handler, so a missing location is reported to
		// this screen's own handler.
		activity.queryMerchants(refresh, 1, categoryCode, sortType, null);
	}

	/**
	 * showMerchants:显示查询到的商户列表
	 */
	static void showMerchants(SearchActivity activity, Boolean refresh,
			ArrayList merchants) {
		// A refresh replaces the adapter so the list holds only the new rows. Otherwise the
		// existing adapter takes the list, and one is created only if none exists yet. Either way,
		// the loading dialog shown by queryMerchants is dismissed here.
		if (refresh) {
			activity.merchantAdapter = new MerchantAdapter(activity, merchants);
			activity.merchantListView.setAdapter(activity.merchantAdapter);
			refresh = Boolean.valueOf(false);
		}
		if (activity.merchantAdapter != null) {
			activity.merchantAdapter.setItems(merchants);
		} else {
			activity.merchantAdapter = new MerchantAdapter(activity, merchants);
			activity.merchantListView.setAdapter(activity.merchantAdapter);
		}
		activity.merchantAdapter.notifyDataSetChanged();
		activity.loadingDialog.dismiss();
	}

	/**
	 * showChildClassify：显示子分类列表框
	 */
	private void showChildClassify(ArrayList classifyChildData,
			String defaultKey) {
		childClassifyAdapter = new SelectionKeyAdapter(this, classifyChildData);
		classifyChildList.setAdapter(childClassifyAdapter);
		// The current category label is marked selected, so reopening the panel highlights the
		// last choice.
		childClassifyAdapter.setSelectedKey(classifyText.getText().toString()
				.trim());
		childClassifyAdapter.setDefaultKey(defaultKey);
		childClassifyAdapter.notifyDataSetChanged();
		// Child categories show only for real groups, never for the "全部分类" group at index 0.
		if (parentIndex != 0) {
			classifyChildList.setVisibility(View.VISIBLE);
		} else {
			classifyChildList.setVisibility(View.GONE);
		}
	}

	/**
	 * loadCategories：加载所有的分类缓存
	 */
	private void loadCategories() {
		ArrayList categories = getApp().getMerchantTypes();
		//创建全部分类对象
		SearchResult root = new SearchResult();
		// Only the label of this first group is set here. It sits at index 0, so the app's types
		// follow shifted by one.
		root.summary = "全部分类";
		categoryGroups.add(root);
		// Each type is copied into a new SearchResult, but its items list is shared with the app's
		// cached type. Rows added to it later therefore appear there too.
		for (int i = 0; i < categories.size(); i++) {
			SearchResult category = new SearchResult();
			category.title = ((SearchResult)categories.get(i)).title;
			category.summary = ((SearchResult)categories.get(i)).summary;
			category.items = ((SearchResult)categories.get(i)).items;
			categoryGroups.add(category);
		}
	}

	/**
	 * loadSearchKeys：查询本地库获取搜索记录
	 */
	final void loadSearchKeys() {
		// History is rebuilt from scratch on each call, so repeated calls do not duplicate
		// entries.
		if (searchKeyData != null) {
			searchKeyData = null;
			searchKeyData = new ArrayList();
		}
		// A database error is only printed. The adapter is still set with whatever keywords were
		// read before the failure.
		try {
			List searchKeyEntities = this.getDataService(this)
					.getDao().queryForAll();
			if (searchKeyEntities != null && !searchKeyEntities.isEmpty()) {
				int size = searchKeyEntities.size();
				// Rows are read from last to first, so the row queryForAll returns last is listed
				// first.
				for (int i = size - 1; i >= 0; i--) {
					searchKeyData
							.add(((SearchKey) searchKeyEntities.get(i)).getKeyword());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		searchKeyAdapter = new SearchKeyAdapter(this, searchKeyData);
		searchKeyList.setAdapter(searchKeyAdapter);
		searchKeyAdapter.notifyDataSetChanged();
	}

	/**
	 * toggleClassify：菜单点击效果
	 */
	private void toggleClassify() {
		// Visibility is chosen from the state before the flip below. A closed panel opens and
		// hides history; an open one closes and shows history again.
		showContentLayout.setVisibility(classifyExpanded ? View.GONE
				: View.VISIBLE);
		searchKeyList.setVisibility(classifyExpanded ? View.VISIBLE : View.GONE);
		classifyShowLayout.setVisibility(classifyExpanded ? View.GONE
				: View.VISIBLE);
		classifyLayout.setVisibility(classifyExpanded ? View.GONE
				: View.VISIBLE);
		classifyArrow
				.setBackgroundResource(classifyExpanded ? R.drawable.icon_arrow_sort_down
						: R.drawable.icon_arrow_sort_up);
		// The parent adapter is rebuilt on every toggle and marks the group at parentIndex as
		// selected.
		classifyAdapter = new ClassifyItemAdapter(this, categoryGroups);
		classifyParentList.setAdapter(classifyAdapter);
		classifyAdapter
				.setSelected(((SearchResult) categoryGroups.get(parentIndex)).summary);
		classifyAdapter.notifyDataSetChanged();
		showChildClassify(classifyChildData,
				((SearchResult) categoryGroups.get(parentIndex)).summary);
		// Toggling categories also closes the sort list, so at most one drop-down is open.
		classifyExpanded = !classifyExpanded;
		sortExpanded=false;
		sortList.setVisibility(View.GONE);
		sortArrow.setBackgroundResource(R.drawable.icon_arrow_sort_down);
	}

	/**
	 * toggleSort:排序列表点击效果
	 */
	private void toggleSort() {
		// This follows the same open-or-close pattern as toggleClassify, reading sortExpanded
		// before it flips. The highlighted row is matched by the label text shown in the sort bar.
		showContentLayout.setVisibility(sortExpanded ? View.GONE : View.VISIBLE);
		searchKeyList.setVisibility(sortExpanded ? View.VISIBLE : View.GONE);
		classifyShowLayout.setVisibility(sortExpanded ? View.GONE
				: View.VISIBLE);
		sortList.setVisibility(sortExpanded ? View.GONE : View.VISIBLE);
		sortArrow
				.setBackgroundResource(sortExpanded ? R.drawable.icon_arrow_sort_down
						: R.drawable.icon_arrow_sort_up);
		sortAdapter = new SelectableStringAdapter(this, sortData);
		sortList.setAdapter(sortAdapter);
		sortAdapter.setSelected(sortText.getText().toString().trim());
		sortAdapter.notifyDataSetChanged();
		sortExpanded = !sortExpanded;
		classifyExpanded=false;
		classifyLayout.setVisibility(View.GONE);
		classifyArrow.setBackgroundResource(R.drawable.icon_arrow_sort_down);
	}

	/**
	 * showSearchMask:遮罩层
	 */
	private void showSearchMask() {
		// Closes both drop-downs and the history list and brings back the results. Both arrows and
		// flags are reset, so the next bar tap opens its list.
		classifyShowLayout.setVisibility(View.GONE);
		searchKeyList.setVisibility(View.GONE);
		classifyLayout.setVisibility(View.GONE);
		showContentLayout.setVisibility(View.GONE);
		merchantListView.setVisibility(View.VISIBLE);
		sortArrow.setBackgroundResource(R.drawable.icon_arrow_sort_down);
		classifyArrow.setBackgroundResource(R.drawable.icon_arrow_sort_down);
		sortExpanded=false;
		classifyExpanded=false;
	}

	/**
	 * onLoadMore:加载更多
	 */
	@Override
	public final void onLoadMore(Handler handler) {
		// Each call moves to the next page and asks only for that page. The list view's handler is
		// passed to the request callback and, without a location, to the locate call.
		isFirstPage = false;
		pageIndex++;
		queryMerchants(false, pageIndex, subClassifyCode, sortType, handler);
	}

	/**
	 * onRefresh:重新加载
	 */
	@Override
	public final void onRefresh() {
		// Refresh keeps pageIndex, so queryMerchants reloads pages 1 through pageIndex in one
		// request; after two load-mores that is 30 rows.
		queryMerchants(true, pageIndex, subClassifyCode, sortType, null);	
	}

	/**
	 * Opens the ORMLite helper once per activity and reuses it afterwards.
	 */
	private DatabaseHelper getDataService(Context context) {
		if (dataService == null) {
			dataService = OpenHelperManager.getHelper(context,
					DatabaseHelper.class);
		}
		return dataService;
	}

	/**
	 * Gives classes in the package static access to the same lazily opened helper.
	 */
	static DatabaseHelper dataServiceOf(SearchActivity activity, Context context) {
		return activity.getDataService(context);
	}

	/**
	 * Set by the field initializers before onCreate runs, so it already exists when any query
	 * falls back to it.
	 */
	public Handler handler = new SearchHandler(this);
}
