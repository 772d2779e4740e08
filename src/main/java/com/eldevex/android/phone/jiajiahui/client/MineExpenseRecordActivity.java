/*
 * Shows the member's consumption records, paged, starting with the first page passed in the
 * intent. Pull-down refresh and load-more both go through requestRecords, whose results
 * ExpenseRecordPageCallback passes back through updateRecords. Tapping a record asks for its
 * merchant's details through ExpenseMerchantDetailCallback.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.imageloader.ImageLoader;
import com.eldevex.android.phone.jiajiahui.client.adapter.ExpenseRecordAdapter;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.parcelable.ExpenseRecordParcelable;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListView;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListViewListener;

import java.util.ArrayList;

public class MineExpenseRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullDownListViewListener {

	/**
	 * Last page loaded, starting at 1; onLoadMore raises it before the request.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	PullDownListView listView;
	ArrayList recordList;
	private ExpenseRecordAdapter adapter;
	private ImageLoader imageLoader;
	
	@Override
	public final void onInitialize() {
		this.setTitle("我的消费记录");
		leftButton.setBackgroundResource(R.drawable.button_back);
		cityLayout.setVisibility(View.GONE);
		rightButton.setVisibility(View.INVISIBLE);
		listView = (PullDownListView) this.findViewById(R.id.pulldown_expense_record_listview);
		imageLoader = UiHelper.createImageLoader(this, R.drawable.icon_loading);
		listView.setPullLoadMore(true);
		listView.setPullLoadEnable(true);
		listView.setAutomaticLoadMore(true);
		listView.setPullDownListViewListener(this);
		
		listView.setOnItemClickListener(this);
		leftButton.setOnClickListener(this);
		// The EXPENSE_RECORD extra must be present, as its size is read right away.
		recordList = getIntent().getParcelableArrayListExtra("EXPENSE_RECORD");
		// A first page of fewer than 10 records turns off pulling and automatic loading.
		if(recordList.size() < pageSize) {
			//没有更多啦
			listView.setPullLoadMore(false);
			listView.setPullLoadEnable(false);
			listView.setAutomaticLoadMore(false);
		}
		showRecords(recordList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayoutRes(R.layout.ui_expense_record);
		onInitialize();
	}

	@Override
	public final void onRefresh() {
		requestRecords(true, pageIndex, null);
	}

	@Override
	public final void onLoadMore(final Handler handler) {
		requestRecords(false, ++pageIndex, handler);
	}

	private void requestRecords(Boolean reload, int pageIndex, final Handler handler) {
		this.loadingDialog.show();
		
		// A refresh asks for page 1 with pageSize times the pages loaded, e.g. PageCount 20 after
		// one load-more, so the whole loaded list comes back in one call; a load-more asks for its
		// own page of 10.
		String reuqestRecordsParameterXML = 
				"<Parameters>" + 
				"<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
				"<MemberCode>" + getApp().getMemberCode() + "</MemberCode>" +
				"<PageIndex>" + (reload ? 1 : pageIndex) + "</PageIndex>" +
				"<PageCount>" + (reload ? this.pageSize * pageIndex : this.pageSize) + "</PageCount>" + 
				"</Parameters>";		    
	    
	    this.loadingDialog.show();
		// The callback is given the reload flag and the handler from onLoadMore, which is null on
		// refresh.
		RequestManager.sendSecureRequest(this, "BL_GetConsumptionRecordList", reuqestRecordsParameterXML, 
				"", new ExpenseRecordPageCallback(this, reload, handler));
	}

	@Override
	public void onClick(View view) {
		if(view == leftButton) {
			this.finish();
			System.gc();
		}
	}

	private void showRecords(ArrayList records) {
		// The adapter is built once; later calls give it the new records.
		if(adapter != null) {
			adapter.setRecords(records);
		} else {
			adapter = new ExpenseRecordAdapter(this, records);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	// Lets the request callback show a newly loaded record list.
	static void updateRecords(MineExpenseRecordActivity activity, ArrayList records) {
		activity.showRecords(records);
	}

	@Override
	public void onItemClick(AdapterView listView, View merchantView,
			int idx, long id) {
		// List position 1 maps to record 0, and the merchant code comes from that record.
		ExpenseRecordParcelable parcelable = (ExpenseRecordParcelable) recordList.get(idx - 1);
		
		loadingDialog.show();
		RequestManager.sendSecureRequest(this, "BL_GetMerchantInfo", 
				"<Parameters>" +
				"<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
				"<MemberCode>" + getApp().getMemberCode() + "</MemberCode>" + 
				"<MerchantCode>" + parcelable.getRecord().getMerchantCode() + "</MerchantCode>" +
				"</Parameters>", "", new ExpenseMerchantDetailCallback(this));
	}
}
