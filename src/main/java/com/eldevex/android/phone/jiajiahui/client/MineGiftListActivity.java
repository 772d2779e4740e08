/*
 * Shows the member's gifts, handed in by the launching intent, in a pull-down list and fetches
 * further pages from the server. onCreate sets the layout, and onInitialize wires the views and
 * shows the passed list. The list widget then calls back onRefresh and onLoadMore, which both
 * build a request through loadGiftList and send it with a GiftListPageCallback. Tapping an item
 * may open a GiftSelectDialog, and receiveGift sends a separate request carrying one gift code.
 * Refresh and load-more share pageIndex, so a refresh asks again for every page loaded so far.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.eldevex.android.phone.jiajiahui.client.adapter.GiftAdapter;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.model.ServiceInfo;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.parcelable.GiftParcelable;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListView;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListViewListener;

import java.util.ArrayList;

public class MineGiftListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,PullDownListViewListener {

	private Button backButton;
	PullDownListView giftListView;
	private GiftAdapter giftAdapter;
	/**
	 * Highest page requested so far, starting at 1; onLoadMore raises it before each request.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	ArrayList giftList;
	@Override
	public final void onInitialize() {
		this.giftListView = (PullDownListView) this.findViewById(R.id.listview_card_list);
		this.backButton = this.leftButton;
		this.backButton.setBackgroundResource(R.drawable.button_back);
		this.setTitle("我的礼品");
		this.leftButton.setBackgroundResource(R.drawable.button_back);
		this.cityLayout.setVisibility(View.GONE);
		this.rightButton.setVisibility(View.INVISIBLE);
		this.backButton.setOnClickListener(this);
		this.giftListView.setOnItemClickListener(this);
		this.giftListView.setPullLoadEnable(true);
		this.giftListView.setPullLoadMore(false);
		this.giftListView.setAutomaticLoadMore(true);
		this.giftListView.setPullDownListViewListener(this);
		// The intent must carry GIFT_INFOS, because its size is read below without a null check.
		giftList = this.getIntent().getParcelableArrayListExtra("GIFT_INFOS");
		this.showGiftList(giftList);
		// Fewer items than one page, for example 7 with pageSize 10, means there is nothing more
		// to load, so every load-more mode is switched off.
		if(giftList.size() < pageSize){
			this.giftListView.setPullLoadMore(false);
			this.giftListView.setPullLoadEnable(false);
			this.giftListView.setAutomaticLoadMore(false);
		}
	}

	/**
	 * A refresh asks for page 1, sized to cover every page loaded so far: pageIndex 3 gives
	 * PageIndex 1 and PageCount 30. Otherwise it asks for page index with pageSize items, for
	 * example PageIndex 2 and PageCount 10. The handler is passed to the callback unchanged.
	 */
	private void loadGiftList(Boolean isRefresh, int index, Handler handler) {
		//开启对话框
		this.loadingDialog.show();
		StringBuilder xmlBuilder = new StringBuilder();
		xmlBuilder.append("<Parameters>")
				.append("<Timestamp>").append(UiHelper.getTimestamp()).append("</Timestamp>")
				.append("<MemberCode>").append(this.getApp().getMemberCode()).append("</MemberCode>")
				.append("<PageIndex>").append(isRefresh ? 1: index).append("</PageIndex>")
				.append("<PageCount>").append(isRefresh? pageSize*index : pageSize).append("</PageCount>")
				.append("</Parameters>");
		final String xml =xmlBuilder.toString();
		this.loadingDialog.show();
		// 调用API, 处理返回结果
		RequestManager.sendSecureRequest(this, "BL_GetGiftList", xml, "", new GiftListPageCallback(this, isRefresh, handler));

	}

	void receiveGift(String giftCode) {
		this.loadingDialog.show();
		StringBuilder xmlBuilder = new StringBuilder();
		xmlBuilder.append("<Parameters>")
				.append("<Timestamp>").append(UiHelper.getTimestamp()).append("</Timestamp>")
				.append("<MemberCode>").append(this.getApp().getMemberCode()).append("</MemberCode>")
				.append("<GiftCode>").append(giftCode).append("</GiftCode>")
				.append("</Parameters>");
		String xml = xmlBuilder.toString();
		this.loadingDialog.show();
		RequestManager.sendSecureRequest(this, "BL_RecGift", xml, "", new GiftReceiveCallback(this));
	}

	@Override
	public void onClick(View view) {
		if (view == this.backButton) {
			finish();
			System.gc();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayoutRes(R.layout.ui_gift);
		this.onInitialize();
		this.onReload();
	}

	@Override
	public void onItemClick(AdapterView parent, View arg1, int position, long id) {
		// List positions run one ahead of giftList indexes here, so position 1 reads index 0.
		ServiceInfo gift = ((GiftParcelable)giftList.get(position -1)).getGift();
		// Only a remark other than "true" asks for confirmation, and getRemark must not return
		// null.
		if(!gift.getRemark().equals("true")){
			new GiftSelectDialog(this,this,"温馨提示","是否领取\""+gift.getTag()+"\"的礼品?",new String[]{"确定","取消"},gift);
		}
	}

	void showGiftList(ArrayList gifts) {
		// The adapter is built once, and later lists are swapped into it.
		if(this.giftAdapter != null){
			this.giftAdapter.setItems(gifts);
		}else{
			this.giftAdapter = new GiftAdapter(this, gifts);
			this.giftListView.setAdapter(this.giftAdapter);
		}
		this.giftAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onRefresh() {
		this.loadGiftList(true,this.pageIndex,null);
	}

	@Override
	public final void onLoadMore(Handler handler) {
		// pageIndex is raised before the request is sent, for example from 1 to 2.
		this.loadGiftList(false,++this.pageIndex,handler);
	}

}
