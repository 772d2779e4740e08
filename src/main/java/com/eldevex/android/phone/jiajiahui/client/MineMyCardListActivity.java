/*
 * Lists the member's cards, passed in the intent's VIP_CARD_INFOS extra, and opens
 * MineMyCardDetailActivity for a tapped card. onCreate runs onInitialize, which reads the list and
 * wires the views, and then onReload, which binds the list to a VipCardAdapter. The back button
 * closes the screen.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.eldevex.android.phone.jiajiahui.client.adapter.VipCardAdapter;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.model.ProductSpec;
import com.eldevex.android.phone.jiajiahui.client.parcelable.VipCardParcelable;

import java.util.ArrayList;

public class MineMyCardListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button backButton;
	private ArrayList cardList;
	private ListView cardListView;
	private VipCardAdapter cardAdapter;
	@Override
	public final void onInitialize() {
		this.cardListView = (ListView) this.findViewById(R.id.listview_card_list);
		this.backButton = this.leftButton;
		this.backButton.setBackgroundResource(R.drawable.button_back);
		this.setTitle("我的会员卡");
		this.leftButton.setBackgroundResource(R.drawable.button_back);
		this.cityLayout.setVisibility(View.GONE);
		this.rightButton.setVisibility(View.INVISIBLE);
		this.backButton.setOnClickListener(this);
		this.cardListView.setOnItemClickListener(this);
		this.cardList = this.getIntent().getParcelableArrayListExtra("VIP_CARD_INFOS");
	}

	@Override
	public final void onReload() {
		// A new adapter is built on every call instead of reusing the old one.
		this.cardAdapter = new VipCardAdapter(this, cardList);
		this.cardListView.setAdapter(this.cardAdapter);
		this.cardAdapter.notifyDataSetChanged();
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
		this.setContentLayoutRes(R.layout.ui_card);
		this.onInitialize();
		this.onReload();
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position,long id) {
		Intent intent = new Intent(this, MineMyCardDetailActivity.class);
		ProductSpec vipCard = ((VipCardParcelable)this.cardList.get(position)).getVipCard();
		// These four extras are the keys MineMyCardDetailActivity reads. Weight carries the image
		// URL, size the type code, title the merchant name and color the expiry date.
		intent.putExtra("VIP_CARD_URL",vipCard.getWeight());
		intent.putExtra("VIP_CARD_TYPE",vipCard.getSize());
		intent.putExtra("MERCHANT_NAME",vipCard.getTitle());
		intent.putExtra("VALID_PERIOD_TIME",vipCard.getColor());
		this.startActivity(intent);
	}
}
