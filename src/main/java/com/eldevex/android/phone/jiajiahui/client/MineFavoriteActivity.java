/*
 * Shows the favourites list passed in the intent and, when one is tapped, asks the server for that
 * merchant's details, with the answer going to FavoriteMerchantDetailCallback. The list is not
 * paged, and it is not fetched from the server here.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.eldevex.android.phone.jiajiahui.client.adapter.FavoriteAdapter;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.model.ProductDetail;
import com.eldevex.android.phone.jiajiahui.client.parcelable.FavoriteParcelable;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

import java.util.ArrayList;

public class MineFavoriteActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private ArrayList favoriteList;
	private FavoriteAdapter adapter;
	private Button backButton;
	
	@Override
	public final void onInitialize() {
		listView = (ListView) this.findViewById(R.id.listview_card_list);
		// backButton is the inherited left button under another name, so a click on it matches in
		// onClick.
		backButton = this.leftButton;
		backButton.setBackgroundResource(R.drawable.button_back);
		this.setTitle("我的收藏");
		leftButton.setBackgroundResource(R.drawable.button_back);
		cityLayout.setVisibility(View.GONE);
		rightButton.setVisibility(View.INVISIBLE);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Read before onCreate calls onReload, which builds the adapter from it.
		favoriteList = getIntent().getParcelableArrayListExtra("FAVORITE_LIST");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayoutRes(R.layout.ui_card);
		onInitialize();
		onReload();
	}

	@Override
	public void onClick(View v) {
		if(v == this.backButton) {
			this.finish();
			System.gc();
		}
	}

	@Override
	public final void onReload() {
		adapter = new FavoriteAdapter(this, favoriteList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView listView, View merchantView,
			int idx, long id) {
		// Positions index the list directly, so position 0 is favourite 0.
		FavoriteParcelable parcelable = (FavoriteParcelable) favoriteList.get(idx);
		ProductDetail favorite = parcelable.getFavorite();
		loadingDialog.show();
		// The favourite's sku is sent as the merchant code.
		RequestManager.sendSecureRequest(this, "BL_GetMerchantInfo", 
				"<Parameters>" +
				"<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
				"<MemberCode>" + getApp().getMemberCode() + "</MemberCode>" + 
				"<MerchantCode>" + favorite.getSku() + "</MerchantCode>" +
				"</Parameters>", "", new FavoriteMerchantDetailCallback(this));
	}
	
}
