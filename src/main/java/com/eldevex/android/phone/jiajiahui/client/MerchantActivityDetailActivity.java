/*
 * Shows one merchant activity on its own screen, using a StockItem passed in the intent, and
 * handles taps on its rows and title-bar buttons. onCreate sets the layout, then runs
 * onInitialize, which finds the views, registers this class as their click listener and reads the
 * extras. It then runs onLoad, which copies the StockItem fields into those views. onClick tells
 * taps apart by comparing the clicked view with the stored fields. The address row and the right
 * title button both open the map, and the detail row sends a BL_GetMerchantInfo request only when
 * the IS_NEED_IN extra allows it. The running instance is also published through
 * MerchantDetailActivity's static field until onDestroy clears it.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.imageloader.ImageLoader;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.model.StockItem;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

public class MerchantActivityDetailActivity extends BaseActivity  implements View.OnClickListener{
	private ImageView pictureView;
	private TextView merchantNameView;
	private TextView dateView;
	private ImageLoader imageLoader;
	private ImageView arrowView;
	private TextView descriptionView;
	private TextView addressView;
	private TextView telephoneView;
	private RelativeLayout addressLayout;
	private RelativeLayout telephoneLayout;
	private RelativeLayout detailLayout;
	private TextView rebateText;
	private RelativeLayout inviteLayout;
	private RelativeLayout shareLayout;
		
	/**
	 * Read from the "MERCHANT_DETAIL_ACTIVITY_INFO" extra in onInitialize; onLoad, openMap,
	 * buildShareText and the detail request all dereference it with no null check.
	 */
	StockItem merchant;
	/**
	 * Overwritten in onInitialize from the IS_NEED_IN extra, which also defaults to true when
	 * absent; it decides both whether the arrow shows and whether a tap on the detail row sends a
	 * request.
	 */
	private Boolean isNeedIn=true;


	/**
	 * Opens the map at the merchant's location.
	 */
	private void openMap()
	{
		// The location is read through getSpecification and passed under the LOCATION key,
		// together with the merchant name.
		Intent intent = new Intent(this,MapMerchantActivity.class);
		intent.putExtra("LOCATION", merchant.getSpecification());
		intent.putExtra("MERCHANT_NAME", merchant.getName());
		startActivity(intent);
	}
	
	@Override
	public final void onInitialize() {
		
		pictureView = (ImageView) findViewById(R.id.imageview_merchant_activity_picture);
		arrowView = (ImageView) findViewById(R.id.imageview_merchant_activity_arrow);
		merchantNameView = (TextView) findViewById(R.id.textview_merchant_activity_merchant_name);
		descriptionView = (TextView) findViewById(R.id.textview_merchant_activity_description);
		addressView = (TextView) findViewById(R.id.textview_product_merchant_address);
		telephoneView = (TextView) findViewById(R.id.textview_product_merchant_telphone);
		rebateText=(TextView) findViewById(R.id.textview_merchant_activity_rebate);
		dateView=(TextView) findViewById(R.id.textview_merchant_activity_merchant_date);
		addressLayout=(RelativeLayout) findViewById(R.id.relativelayout_product_merchant_address);
		telephoneLayout=(RelativeLayout) findViewById(R.id.relativelayout_product_merchant_telphone);
		inviteLayout = (RelativeLayout)findViewById(R.id.relativelayout_merchant_activity_invite);
		shareLayout = (RelativeLayout)findViewById(R.id.relativelayout_merchant_activity_share);
		detailLayout=(RelativeLayout)findViewById(R.id.relativelayout_merchant_activity_detail);
		addressLayout.setOnClickListener(this);
		telephoneLayout.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		// Publishes this instance through a static field on MerchantDetailActivity. The field
		// keeps pointing at it until something overwrites it or this screen is destroyed.
		MerchantDetailActivity.activityDetailActivity = this;
		imageLoader = UiHelper.createImageLoader(this, R.drawable.icon_loading_02);
		// Reserves half the screen width as the picture's minimum height, so a 1080 px wide screen
		// gives at least 540 px before the image arrives.
		pictureView.setMinimumHeight(DeviceUtil.getScreenWidth(this)/2);
		merchant=(StockItem)this.getIntent().getSerializableExtra("MERCHANT_DETAIL_ACTIVITY_INFO");
		isNeedIn=this.getIntent().getBooleanExtra("IS_NEED_IN", true);
		leftButton.setBackgroundResource(R.drawable.button_back);
		leftButton.setOnClickListener(this);
		cityLayout.setVisibility(View.GONE);
		rightButton.setBackgroundResource(R.drawable.button_map);
		rightButton.setText("\u5730\u56fe");
		rightButton.setOnClickListener(this);
		
	}

	@Override
	public final void onLoad() {
		setTitle(this.getIntent().getStringExtra("ACTIVITY_NAME"));
		// The StockItem getters are reused for this screen: getStock is the picture source,
		// getPrice the description, getWarehouse and getStatus the start and end of the validity
		// range, getBrand the address, getColor the phone and getModel the rebate.
		imageLoader.display(pictureView, merchant.getStock());
		merchantNameView.setText(merchant.getName());
		descriptionView.setText(merchant.getPrice());
		// Builds the date line as a fixed prefix, the start value, a fixed separator and then the
		// end value.
		dateView.setText("\u6709\u6548\u671f\uff1a"+merchant.getWarehouse()+" \u81f3 "+merchant.getStatus());
		addressView.setText(merchant.getBrand());
		telephoneView.setText(merchant.getColor());
		String rebate=merchant.getModel();
		
		// TextUtils.isEmpty treats null and "" alike, so either one shows a fixed placeholder; any
		// other value is shown with a fixed suffix, so "8.5" becomes "8.5" plus that suffix.
		rebateText.setText(TextUtils.isEmpty(rebate)?"\u65e0\u4f18\u60e0":rebate+"\u6298");
		arrowView.setVisibility(isNeedIn? View.VISIBLE:View.GONE);

	}
	
	/**
	 * Joins a fixed intro line, the description from getPrice, the merchant name with the saved
	 * city in parentheses, and the app link. The city comes from the PER_CITY/KEY_CITY preference,
	 * and an empty city leaves the parentheses empty.
	 */
	final String buildShareText() {
		String cityName = (String)PreferenceUtil.getPreference(this, "PER_CITY", "KEY_CITY", "");
		StringBuffer sb = new StringBuffer();
		sb.append("\u201c\u5c0f\u9e7f\u201d\u4e0a\u6709\u4e2a\u5f88\u4e0d\u9519\u7684\u6d3b\u52a8\u771f\u4e0d\u8d56\uff0c\u6709\u6ca1\u6709\u5174\u8da3?\n");
		sb.append(merchant.getPrice()).append("\n");
		sb.append("\u5e97\u5bb6\uff1a").append(merchant.getName()).append("(").append(cityName).append(")\n");
		sb.append("http://www.shop-app.example/app");
		
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		if (v == addressLayout) {
			openMap();
		} else if (v == telephoneLayout) {
			// The number comes from the displayed text, not from the merchant, and is trimmed; a
			// blank result skips the dial. ACTION_DIAL only opens the dialer with the number
			// filled in.
			String phone = telephoneView.getText().toString().trim();
			if (!StringUtil.isEmpty(phone)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + phone)));
			}
		}else if(v == inviteLayout)
		{
			// Offers two choices in a MessageDialog; MerchantActivityDetailDialogListener receives
			// the one that is picked.
			new MessageDialog(this, "\u9080\u8bf7\u597d\u53cb", new String[]{"\u7535\u8bdd", "\u77ed\u4fe1"}, new MerchantActivityDetailDialogListener(this));
		}else if(v == shareLayout)
		{
			UiHelper.shareText(this, buildShareText());
		}else if (v == leftButton) {
			finish();		
			System.gc();
		}else if (v == detailLayout)
		{
			// When isNeedIn is false the tap does nothing, matching the hidden arrow from onLoad.
			if(isNeedIn)
			{
				// The loading dialog is shown before the request goes out. The parameters are
				// concatenated into XML holding the timestamp, member code and merchant code, and
				// MerchantActivityDetailCallback gets the reply.
				loadingDialog.show();
				RequestManager.sendSecureRequest(this, "BL_GetMerchantInfo",
					"<Parameters>" +
					"<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
					"<MemberCode>" + (getApp()).getMemberCode() + "</MemberCode>" +
					"<MerchantCode>" + merchant.getCode() + "</MerchantCode>" +
					"</Parameters>",
					"", new MerchantActivityDetailCallback(this));

			}
		
		}else if (v == rightButton)
		{
			openMap();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayoutRes(R.layout.ui_merchant_activity_detail);
		
		// onInitialize must run before onLoad, because onLoad uses the views, image loader,
		// merchant and isNeedIn that it assigns.
		onInitialize();
		onLoad();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared field only while it still points at this instance, so a newer screen
		// that overwrote it keeps its reference.
		if (MerchantDetailActivity.activityDetailActivity == this) {
			MerchantDetailActivity.activityDetailActivity = null;
		}
		super.onDestroy();
	}
}
