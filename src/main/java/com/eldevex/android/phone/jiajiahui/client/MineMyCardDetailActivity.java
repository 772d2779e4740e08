/*
 * Shows one membership card from the values the card list puts on the intent. The card type code
 * chooses the title and a fallback background, and the screen also shows the merchant name, the
 * expiry date and, when a URL is given, an image loaded from it. onCreate sets the layout and
 * calls onInitialize, which does all the work, and the back button just closes the screen.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.imageloader.ImageLoader;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

public class MineMyCardDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView cardImage;
	private TextView validDateView;
	private TextView merchantNameView;
	@Override
	public final void onInitialize() {
		this.cardImage = (ImageView) this.findViewById(R.id.imageview_card_deatil);
		this.validDateView = (TextView) this.findViewById(R.id.textview_card_merchant_date);
		this.merchantNameView = (TextView) this.findViewById(R.id.textview_card_merchant_name);
		this.leftButton.setBackgroundResource(R.drawable.button_back);
		this.cityLayout.setVisibility(View.GONE);
		this.rightButton.setVisibility(View.INVISIBLE);
		this.leftButton.setOnClickListener(this);
		String vipCardUrl = this.getIntent().getStringExtra("VIP_CARD_URL");
		String vipCardType = this.getIntent().getStringExtra("VIP_CARD_TYPE");
		String merchantName = this.getIntent().getStringExtra("MERCHANT_NAME");
		String validDate = this.getIntent().getStringExtra("VALID_PERIOD_TIME");
		
		// VIP_CARD_TYPE must be present, because equals is called on it. "6" and "11" pick the
		// silver and gold titles, and any other value gets a generic title.
		if(vipCardType.equals("6")){
			this.setTitle("银卡");
		}else if(vipCardType.equals("11")){
			this.setTitle("金卡");
		}else{
			this.setTitle("我的会员卡");
		}
		this.merchantNameView.setText(merchantName);
		this.validDateView.setText("有效期至："+validDate);
	    // A non-empty URL loads the image from the network. An empty or null one falls back to a
	    // background chosen by the same type codes, with the loading icon for unknown types.
	    if (!TextUtils.isEmpty(vipCardUrl)) {
	    	ImageLoader mLoader = ImageLoader.getInstance(this);
	    	UiHelper.createImageLoader(this, R.drawable.icon_loading_04);
	    	mLoader.displayImage(this.cardImage, vipCardUrl);
		} else {
			if(vipCardType.equals("6")){
				this.cardImage.setBackgroundResource(R.drawable.view_card_detail_silvery);//银卡的背景
			}else if(vipCardType.equals("11")){
				this.cardImage.setBackgroundResource(R.drawable.view_card_detail_golden);//金卡的背景
			}else{
				this.cardImage.setBackgroundResource(R.drawable.icon_loading_04);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == this.leftButton) {
			finish();
			System.gc();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayoutRes(R.layout.ui_card_detail);
		this.onInitialize();
	}
}
