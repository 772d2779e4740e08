/*
 * Shows a merchant's activities in a paged pull-down list. The first page arrives in the intent's
 * "MERCHANT_ACTIVE_LIST" extra together with "MERCHANT_CODE". Pull-to-refresh sends one
 * BL_GetBusinessActivitieListForMerchant request covering every page loaded so far, while
 * load-more advances pageIndex and asks for one page. A MerchantActiveListCallback receives each
 * list reply along with the refresh flag and handler. Tapping a row requests that activity's
 * detail through MerchantActiveDetailCallback.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.eldevex.android.phone.jiajiahui.client.adapter.MerchantActiveAdapter;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.model.PersonDetail;
import com.eldevex.android.phone.jiajiahui.client.parcelable.MerchantActiveParcelable;
import com.eldevex.android.phone.jiajiahui.client.util.DateUtils;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListView;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListViewListener;

import java.util.ArrayList;

public class MerchantActiveListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullDownListViewListener {
	/**
	 * Set from the intent extra and indexed by onItemClick.
	 */
	ArrayList activeList;
	private MerchantActiveAdapter adapter;
	PullDownListView listView;
	private String merchantCode = "";
	/**
	 * pageIndex is 1-based and counts the pages requested so far. pageSize is the number of rows
	 * per page.
	 */
	int pageIndex=1;
	int pageSize=10;

	
	private void loadActivities(Boolean isRefresh,
			String merchantCode, Handler handler) {

		loadingDialog.show();
		// With pageIndex 3 and pageSize 10, a refresh asks for PageIndex 1 with PageCount 30,
		// covering all loaded rows in one request, while load-more asks for PageIndex 3 with
		// PageCount 10.
		String xml = "<Parameters><Timestamp>"
				+ UiHelper.getTimestamp()
				+ "</Timestamp><MemberCode>"
				+ getApp().getMemberCode()
				+ "</MemberCode><MerchantCode>"
				+ merchantCode
				+ "</MerchantCode>"
				+  "<PublishTimeS>2013-11-01 00:00:00</PublishTimeS><PublishTimeE>"
				+ DateUtils.getCurrentDateTime()
				+ "</PublishTimeE><PageIndex>" + (isRefresh ? 1 : pageIndex) + "</PageIndex><PageCount>" + (isRefresh ? pageSize * pageIndex : pageSize) + "</PageCount></Parameters>";
		RequestManager.sendSecureRequest(MerchantActiveListActivity.this,
				"BL_GetBusinessActivitieListForMerchant", xml, "",
				new MerchantActiveListCallback(this,isRefresh, handler));
	}

	void showActivities(ArrayList activities) {
		// The first call creates the adapter and attaches it. Later calls only replace the items.
		if (adapter != null) {
			adapter.setItems(activities);
		} else {
			adapter = new MerchantActiveAdapter(this, activities);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore(final Handler handler) {
		// The page number rises before the request is sent.
		this.pageIndex++;
		loadActivities( false, this.merchantCode, handler);
	}

	@Override
	public void onInitialize() {
		setTitle("商家活动列表");
		// 添加左边的返回按钮
		leftButton.setBackgroundResource(R.drawable.button_back);
		cityLayout.setVisibility(View.GONE);
		rightButton.setVisibility(View.INVISIBLE);
		leftButton.setOnClickListener(this);
		listView = (PullDownListView) findViewById(R.id.pulldown_merchant_avtive_listview);
		listView.setPullLoadEnable(true);
		listView.setPullLoadMore(false);
		listView.setAutomaticLoadMore(true);
		listView.setPullDownListViewListener(this);
		listView.setOnItemClickListener(this);

		// 获取商家活动列表
		activeList = getIntent()
				.getParcelableArrayListExtra("MERCHANT_ACTIVE_LIST");
		this.merchantCode = getIntent().getStringExtra("MERCHANT_CODE");
		showActivities(activeList);
		// A first page shorter than pageSize means there is nothing more to load, so all load-more
		// modes are turned off.
		if (activeList.size() < pageSize) {
			listView.setPullLoadMore(false);
			listView.setPullLoadEnable(false);
			listView.setAutomaticLoadMore(false);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh passes no handler.
		loadActivities( true, this.merchantCode, null);
	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			finish();
			System.gc();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayoutRes(R.layout.ui_merchant_active_list);
		onInitialize();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The list position is shifted by one before indexing activeList, so row position 1 maps
		// to the first activity.
		PersonDetail tag = ((MerchantActiveParcelable) activeList
				.get(position - 1)).getMerchantActive();
		loadingDialog.show();
		String xml = "<Parameters><Timestamp>"
				+ UiHelper.getTimestamp()
				+ "</Timestamp><MemberCode>"
				+ getApp().getMemberCode()
				+ "</MemberCode><ActivitieCode>"
				+ tag.getOccupation()
				+ "</ActivitieCode></Parameters>";
		RequestManager.sendSecureRequest(MerchantActiveListActivity.this,
				"BL_GetBusinessActivitieDetail", xml, "",
				new MerchantActiveDetailCallback(this, tag));
	}
}
