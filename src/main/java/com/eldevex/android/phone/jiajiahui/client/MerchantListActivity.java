/*
 * Shows a paged list of merchants whose first page arrives in the launching intent, then fetches
 * further pages or a refreshed list from the server. onInitialize reads the filters and the first
 * page from the intent and binds them to the pull-down list. Pulling down calls onRefresh and
 * reaching the end calls onLoadMore; both go through requestMerchants, which needs a location fix
 * and picks one of two service calls by the isZyh flag. Results come back through
 * MerchantListCallback, which reaches the list through updateMerchants, and tapping a row asks for
 * that merchant's details through MerchantListDetailCallback.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.location.BDLocation;
import com.eldevex.android.phone.jiajiahui.client.adapter.MerchantAdapter;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.model.BookInfo;
import com.eldevex.android.phone.jiajiahui.client.parcelable.MerchantParcelable;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListView;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListViewListener;

import java.util.ArrayList;

public class MerchantListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullDownListViewListener {
	
	PullDownListView merchantListView;
	/**
	 * Number of the last page loaded, starting at 1; onLoadMore raises it before asking, and
	 * requestMerchants lowers it again when no location is available.
	 */
	int pageIndex = 1;
	/**
	 * Rows per page; a first page shorter than this turns paging off.
	 */
	int pageSize = 10;
	
	private String merchantType = "";
	private String city = "";
	private String cityAreaCode = "";
	private String businessAreaId = "";
	private String distance = "";
	private String businessAreaName;
	private String merchantName;
	/**
	 * When true, the list is the best-offers list: the title is fixed, and requests use a
	 * different service and leave out every filter field.
	 */
	private Boolean isZyh = false;
	
	/**
	 * Initial rows from the intent; row taps index into this list.
	 */
	ArrayList merchantList;
	private MerchantAdapter merchantAdapter; 
	
	@Override
	public final void onInitialize() {
		leftButton.setBackgroundResource(R.drawable.button_back);
		
		cityLayout.setVisibility(View.GONE);
		rightButton.setVisibility(View.INVISIBLE);
		leftButton.setOnClickListener(this);
		merchantListView = (PullDownListView) this.findViewById(R.id.pulldown_merchant_list);
		merchantListView.setOnItemClickListener(this);
		merchantListView.setPullLoadEnable(true);
		merchantListView.setPullLoadMore(false);
		merchantListView.setAutomaticLoadMore(true);
		
		merchantListView.setPullDownListViewListener(this);
		// The MERCHANT_LIST extra must be present, since its size is read below without a null
		// check.
		merchantList = getIntent().getParcelableArrayListExtra("MERCHANT_LIST");
		merchantType = getIntent().getStringExtra("CLASS_TYPE");
		
		city = getIntent().getStringExtra("mCity");
		cityAreaCode = getIntent().getStringExtra("mCityAreaCode");
		businessAreaId = getIntent().getStringExtra("mBusinessAreaID");
		distance = getIntent().getStringExtra("mDistance");
		businessAreaName = getIntent().getStringExtra("businessAreaName");
		merchantName = getIntent().getStringExtra("merchantName");
		isZyh = getIntent().getBooleanExtra("isZYH", false);
		// Filter values that StringUtil reports as empty become the empty string, so their XML
		// elements go out with no text.
		if(StringUtil.isEmpty(cityAreaCode)) { cityAreaCode = ""; }
		if(StringUtil.isEmpty(businessAreaId)){ businessAreaId = ""; }
		if(StringUtil.isEmpty(distance)) { distance = ""; }
		
		if(!StringUtil.isEmpty(businessAreaName)) {
			this.setTitle(businessAreaName + "商家列表");
		} else if(!StringUtil.isEmpty(merchantName)) {
			this.setTitle(merchantName + "商家列表");
		} else {
			this.setTitle("商家列表");
		}
		// Checked after the title choice above, so the best-offers title replaces any area or
		// merchant name.
		if(isZyh)
			this.setTitle("最优惠");
		showMerchants(merchantList);
		// Fewer than pageSize rows, e.g. 7 of 10, means the server had no more, so pulling and
		// automatic loading are both switched off.
		if(merchantList.size() < pageSize) {
			//没有更多啦
			merchantListView.setPullLoadMore(false);
			merchantListView.setPullLoadEnable(false);
			merchantListView.setAutomaticLoadMore(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayoutRes(R.layout.ui_merchant_list);
		onInitialize();
		onReload();
	}


	@Override
	public void onClick(View view) {
		if(view == leftButton) {
			this.finish();
			System.gc();
		}
	}

	@Override
	public final void onRefresh() {
	    requestMerchants(true, pageIndex, city, cityAreaCode, businessAreaId, distance, null);
	}

	@Override
	public final void onLoadMore(final Handler handler) {
		// The field is raised first and the new value passed on, so after page 2 this asks for
		// page 3 with 10 rows.
		requestMerchants(false, ++pageIndex, city, cityAreaCode, businessAreaId, distance, handler);
	}
	
	/**
	 * The pageIndex parameter shadows the field; the field is only touched to give back a
	 * load-more page that could not be sent.
	 */
	private void requestMerchants(Boolean reload, int pageIndex, String city, String cityAreaCode, 
			String businessAreaId, String distance, final Handler handler) {
		loadingDialog.show();
		String reuqestMerchantParameterXML = null;
		
		BDLocation location = getApp().getLocation();
		// Without a location fix no request is sent, and a load-more gives its page back. The
		// handler and what-code 888 are passed to requestLocation instead. On refresh that handler
		// is null.
		if(location == null) {
			loadingDialog.dismiss();
			if(!reload) this.pageIndex--;
			getApp().startLocation(handler, 888);
			return;
		}
		
	    if(isZyh) {
		    // A refresh asks for page 1 with pageSize times the pages loaded so far, so one call
		    // brings back every loaded row: with pageIndex 3 that is PageCount 30. A load-more
		    // asks for just its own page of 10.
		    reuqestMerchantParameterXML = 
		    		"<Parameters>" +
		    		"<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
		    		"<MemberCode>" + getApp().getMemberCode() + "</MemberCode>" +
		    		"<LocationXY>" + location.getLatitude() + "," + location.getLongitude() + "</LocationXY>" +
		    		"<PageIndex>" + (reload ? 1 : pageIndex) + "</PageIndex>" +
		    		"<PageCount>" + (reload ? this.pageSize * pageIndex : this.pageSize) + "</PageCount>" + 
		    	    "</Parameters>";
		    
	    } else {
		    // The city name is mapped to its code through the app's city table; the other filters
		    // go in as read from the intent.
		    reuqestMerchantParameterXML = 
		    		"<Parameters>" +
		    		"<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
		    		"<MemberCode>" + getApp().getMemberCode() + "</MemberCode>" +
		    		"<Type>new</Type>" + 
		    		"<MerchantType>" + this.merchantType + "</MerchantType>" + 
		    		"<CityCode>" + UiHelper.findValueByKey(city, getApp().getCities()) + "</CityCode>" +
		    		"<CityAreaCode>" + cityAreaCode + "</CityAreaCode>" + 
		    		"<BusinessAreaID>" + businessAreaId + "</BusinessAreaID>" + 
		    		"<Distance>" + distance + "</Distance>" + 
		    		"<LocationXY>" + location.getLatitude() + "," + location.getLongitude() + "</LocationXY>" +
		    		"<PageIndex>" + (reload ? 1 : pageIndex) + "</PageIndex>" +
		    		"<PageCount>" + (reload ? this.pageSize * pageIndex : this.pageSize) + "</PageCount>" + 
		    	    "</Parameters>";
	    }
		
		// The callback is given the reload flag and the handler from onLoadMore, which is null on
		// refresh.
		RequestManager.sendSecureRequest(this, isZyh ? "BL_GetMostFavouredMerchantInfoList" : "BL_GetMerchantList" , reuqestMerchantParameterXML, 
				"", new MerchantListCallback(this, reload, handler));
	}
	
	private void showMerchants(ArrayList merchants) {
		// The adapter is built once and bound to the list; later calls hand it the new rows
		// instead.
		if(merchantAdapter != null) {
			merchantAdapter.setItems(merchants);
		} else {
			merchantAdapter = new MerchantAdapter(this, merchants);
			merchantListView.setAdapter(merchantAdapter);
		}
		merchantAdapter.notifyDataSetChanged();
	}

	// Lets the request callback show a newly loaded merchant list.
	static void updateMerchants(MerchantListActivity activity, ArrayList merchants) {
		activity.showMerchants(merchants);
	}

	@Override
	public void onItemClick(AdapterView listView, View merchantView, int idx, long id) {
		// List positions are one ahead of list indexes, so position 1 reads element 0.
		MerchantParcelable parcelable = (MerchantParcelable) merchantList.get(idx - 1);
		BookInfo merchant = parcelable.getMerchant();
		
		loadingDialog.show();
		// The merchant code sent is the one in the parcel's BookInfo.
		RequestManager.sendSecureRequest(this, "BL_GetMerchantInfo", 
				"<Parameters>" +
				"<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
				"<MemberCode>" + getApp().getMemberCode() + "</MemberCode>" + 
				"<MerchantCode>" + merchant.getMerchantCode() + "</MerchantCode>" +
				"</Parameters>", "", new MerchantListDetailCallback(this));
	}
}
