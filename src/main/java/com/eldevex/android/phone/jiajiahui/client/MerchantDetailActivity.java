/*
 * Shows a merchant's full details from an OrderInfo passed in the intent. These include an
 * optional member-card section, facility icons, a favorite toggle and a QR-code scan button in the
 * title bar. onCreate sets the layout, then runs onInitialize to find the views and register
 * listeners, then onLoad to fill them from the merchant. onClick tells taps apart by view
 * identity, and most branches show the loading dialog and send a secure request whose XML
 * parameters are built by string concatenation, each with its own callback. The scan branch starts
 * CaptureActivity with request code 10, and onActivityResult turns the returned codes into a
 * single consumption request.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.imageloader.ImageLoader;
import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.model.OrderDetail;
import com.eldevex.android.phone.jiajiahui.client.model.OrderInfo;
import com.eldevex.android.phone.jiajiahui.client.util.DateUtils;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

public class MerchantDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView pictureView;

	private ImageLoader imageLoader;
	private ImageView cardTypeView;
	private TextView descriptionView;
	private RelativeLayout favorableLayout;
	private TextView rebateView;
	private TextView validityView;
	private TextView distanceView;
	private RelativeLayout addressLayout;
	private RelativeLayout telephoneLayout;
	private TextView addressView;
	private TextView telephoneView;
	private RelativeLayout activityLayout;
	private RelativeLayout inviteLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout collectLayout;
	private LinearLayout memberLayout;
	
	private ImageView cardIconView;
	private ImageView wifiIconView;
	private ImageView parkingIconView;
	
	private TextView cardText;
	private TextView wifiText;
	private TextView parkingText;
	
	/**
	 * Read from the "MERCHANT_DETAIL_INFO" extra in onInitialize and dereferenced throughout with
	 * no null check.
	 */
	OrderInfo merchant;
	/**
	 * Copy of merchant.getIsCollected, refreshed in onLoad and again on every collect tap; only
	 * the exact string "true" counts as already collected.
	 */
	private String collectedFlag="";
	TextView collectedView;
	
	private TextView businessHoursView;
	private TextView nameView;
	private TextView consumeMoneyView;
	
	/**
	 * Set by MerchantActivityDetailActivity.onInitialize and cleared by its onDestroy only while
	 * it still points to that instance, so it holds at most one screen at a time.
	 */
	public static MerchantActivityDetailActivity activityDetailActivity;
	
	/**
	 * Sets or clears the merchant as a favorite of the current user.
	 * 
	 * @param name merchant name
	 * @param merchantCode merchant code
	 * @param isCollected "true" to add the favorite
	 */
	final void setFavorite(String name,String merchantCode,String isCollected) {
		// The name is HTML-encoded before it goes into the XML, while the merchant code and the
		// flag are inserted as they are; FavoriteCallback gets the reply. In onClick this is
		// called with "true" only when the merchant is not yet collected.
		loadingDialog.show();
		RequestManager.sendSecureRequest(
						this,
						"BL_SetMerchantToFavorite",
						"<Parameters>"
								+ "<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>"
								+ "<UserID>" + getApp().getUserAccount() + "</UserID>"
								+ "<MerchantCode>" + merchantCode + "</MerchantCode>"
								+"<MerchantName>"+TextUtils.htmlEncode(name)+"</MerchantName>"+
								"<IsCollected>" + isCollected+ "</IsCollected>"
								+ "</Parameters>", "", new FavoriteCallback(this));
	}
	final void showLoginDialog(){		
		// Passes this activity both as the context and as the second argument. The collect tap
		// uses this dialog when nobody is logged in.
		new MerchantDetailExitDialog(this, this, "\u63d0\u793a", "\u60a8\u8fd8\u672a\u767b\u5f55\u5c0f\u9e7f\u5594~,\u8bf7\u767b\u5f55\u540e\u91cd\u8bd5,\u662f\u5426\u73b0\u5728\u767b\u5f55?", new String[]{"\u786e\u5b9a","\u53d6\u6d88"});
		
	}

	@Override
	public final void onInitialize() {
		pictureView = (ImageView) findViewById(R.id.imageview_merchant_detail_picture);
		cardTypeView=(ImageView) findViewById(R.id.imageview_merchant_detail_card_type);
		addressLayout = (RelativeLayout) findViewById(R.id.relativelayout_product_merchant_address);
		telephoneLayout = (RelativeLayout) findViewById(R.id.relativelayout_product_merchant_telphone);
		addressView = (TextView) findViewById(R.id.textview_product_merchant_address);
		descriptionView = (TextView) findViewById(R.id.textview_merchant_detail_description);
		favorableLayout = (RelativeLayout) findViewById(R.id.linearlayout_merchant_detail_favorable);
		rebateView = (TextView) findViewById(R.id.textview_merchant_detail_rebate);
		validityView = (TextView) findViewById(R.id.textview_merchant_detail_validity);
		distanceView = (TextView) findViewById(R.id.textview_merchant_detail_mili);
		activityLayout = (RelativeLayout) findViewById(R.id.relativelayout_merchant_detail_activity);
		businessHoursView = (TextView) findViewById(R.id.textview_merchant_detail_content);
		
		cardIconView = (ImageView)findViewById(R.id.imageview_merchant_detail_card);
		wifiIconView = (ImageView)findViewById(R.id.imageview_merchant_detail_wifi);
		parkingIconView = (ImageView)findViewById(R.id.imageview_merchant_detail_parking);
		cardText = (TextView)findViewById(R.id.textview_product_merchant_card);
		wifiText = (TextView)findViewById(R.id.textview_product_merchant_wifi);
		parkingText = (TextView)findViewById(R.id.textview_product_merchant_parking);

		telephoneView = (TextView) findViewById(R.id.textview_product_merchant_telphone);
		consumeMoneyView=(TextView) findViewById(R.id.textview_merchant_detail_consumemoney);
		
		inviteLayout = (RelativeLayout) findViewById(R.id.relativelayout_merchant_activity_invite);
		shareLayout = (RelativeLayout) findViewById(R.id.relativelayout_merchant_activity_share);
		collectLayout = (RelativeLayout) findViewById(R.id.relativelayout_merchant_activity_collect);
		collectedView = (TextView) findViewById(R.id.textview_merchant_activity_collected);
		nameView=(TextView)findViewById(R.id.textview_merchant_detail_name);		
		memberLayout=(LinearLayout) findViewById(R.id.linearlayout_merchant_detail_member);
		merchant = (OrderInfo)this.getIntent().getSerializableExtra("MERCHANT_DETAIL_INFO");
		imageLoader = UiHelper.createImageLoader(this, R.drawable.icon_loading_02);
		int width=DeviceUtil.getScreenWidth(this);
		// Same rule as the activity screen: the picture's minimum height is half the screen width.
		pictureView.setMinimumHeight(width/2);
		inviteLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		favorableLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		telephoneLayout.setOnClickListener(this);
		activityLayout.setOnClickListener(this);
		cardTypeView.setOnClickListener(this);
		leftButton.setBackgroundResource(R.drawable.button_back);
		leftButton.setOnClickListener(this);
		cityLayout.setVisibility(View.GONE);
		// The right title button opens the QR scanner, which onClick allows only for a logged-in
		// user.
		rightButton.setBackgroundResource(R.drawable.button_qr_code);
		rightButton.setOnClickListener(this);
	}

	@Override
	public final void onLoad() {
		setTitle("\u5546\u5bb6\u8be6\u60c5");
		imageLoader.display(pictureView, merchant.getTitleUrl());
		nameView.setText(merchant.getMerchantName());
		descriptionView.setText(merchant.getDescription());
		
		addressView.setText(merchant.getAreaAddress());
		telephoneView.setText(merchant.getPhone());
		// A non-null detail shows the member section and its divider, filled with the card icon
		// for the VIP card type, the current rebate, the validity end and the trade info. A null
		// detail hides both the section and the divider.
		OrderDetail memberInfo=merchant.getDetail();
		if(memberInfo!=null)
		{
			memberLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.view_line).setVisibility(View.VISIBLE);
			cardTypeView.setBackgroundResource(UiHelper.getCardIconSmallLight(memberInfo.getVipCardType()));
			rebateView.setText(memberInfo.getCurrentRebate());
			validityView.setText("\u6709\u6548\u671f\u81f3: " + memberInfo.getValidPeriodTime());		
			distanceView.setText(memberInfo.getTradeInfo());
		}
		else
		{
			memberLayout.setVisibility(View.GONE);
			findViewById(R.id.view_line).setVisibility(View.GONE);
		}

		
		// UiHelper builds the opening-hours text and sets the card, wifi and parking icons and
		// labels from the same merchant object.
		businessHoursView.setText(UiHelper.buildBusinessHours(merchant));
		UiHelper.bindFacilityIcons(merchant, cardIconView, wifiIconView, parkingIconView, cardText, wifiText, parkingText);
		
		String consumeMoney=merchant.getPerCapitaConsumeMoney();
		// Only the exact strings "0" and "0.0" are blanked, which leaves the prefix and unit with
		// nothing between them. "35" shows as prefix, 35, unit, while "0.00" would still be shown
		// as it is.
		if(consumeMoney.equals("0")||consumeMoney.equals("0.0"))
		{
			consumeMoney="";
		}
		
		consumeMoneyView.setText("\u4eba\u5747\uff1a"+consumeMoney+"\u5143");		
		collectedFlag = merchant.getIsCollected();
		// getNote must be non-null. Any value other than "true" shows the add label.
		if(collectedFlag.equals("true"))
		{
			collectedView.setText("\u53d6\u6d88\u6536\u85cf");
		}
		else
		{
			collectedView.setText("\u6536\u85cf");
		}
	}
	
	/**
	 * Like the activity screen's share text but with no description line: a fixed intro, the
	 * merchant name with the saved city in parentheses, and the app link.
	 */
	final String buildShareText() {
		String cityName = (String)PreferenceUtil.getPreference(this, "PER_CITY", "KEY_CITY", "");
		StringBuffer sb = new StringBuffer();
		sb.append("\u5728\u201c\u5c0f\u9e7f\u201d\u4e0a\u53d1\u73b0\u4e00\u4e2a\u5e97\u771f\u5fc3\u4e0d\u9519\uff0c\u4ef7\u5ec9\u7269\u7f8e\u3002\u7528\u201c\u5c0f\u9e7f\u201d\u6709\u8d85\u4f4e\u6298\u6263\uff0c\u8fd8\u80fd\u201c\u79ef\u7c73\u201d!!!\n");
		sb.append("\u5e97\u5bb6\uff1a").append(merchant.getMerchantName()).append("(").append(cityName).append(")\n");
		sb.append("http://www.shop-app.example/app");
		
		return sb.toString();
	}
	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK is handled, and within it only request code 10, the code used when the
		// scan branch of onClick starts CaptureActivity.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 10) {
				// Codes scanned by CaptureActivity are sent to the server as one consumption request
	          ArrayList<String> codes=intent.getStringArrayListExtra("codes");
				if(codes!=null){
					loadingDialog.show();
					MyApplication app=(MyApplication)getApplication();
					StringBuffer orders=new StringBuffer();
					// Joins the codes with commas and no trailing comma, so ["A1","B2","C3"]
					// becomes "A1,B2,C3". An empty list gives an empty string and the request is
					// still sent.
					for(int i=0;i<codes.size();i++)
					{
						if(i!=0)
						{
							orders.append(",");
						}
						orders.append(codes.get(i));
					}
					RequestManager.sendSecureRequest(
			    				this,
								"BL_ClientVipConsumption",
								"<Parameters>"
							  + "<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>"
							  + "<MemberCode>" + app.getMemberCode() + "</MemberCode>"
							  + "<TradeCode>" + TextUtils.htmlEncode(orders.toString()) + "</TradeCode>"
							  + "</Parameters>", "", new ConsumeResultCallback(this, app));
								
								
				}else{
					// A null list means the scanner returned no data, so a toast is shown and
					// nothing is sent.
					Toast.makeText(this, "\u6ca1\u6709\u626b\u63cf\u6570\u636e",Toast.LENGTH_LONG ).show();
				}
			}
		}		
	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			finish();	
			System.gc();
		}else if (v == activityLayout) {
			// Asks for the merchant's activities published from midnight 30 days before today up
			// to the current date-time, first page, 10 entries; MerchantDetailCallback gets the
			// reply.
			String code = merchant.getMerchantCode();
			String timestamp=UiHelper.getTimestamp();
			loadingDialog.show();
			RequestManager.sendSecureRequest(
					this,
					"BL_GetBusinessActivitieListForMerchant",				
					"<Parameters>"
					+ "<Timestamp>" +timestamp + "</Timestamp>"
					+ "<MemberCode>" + (getApp()).getMemberCode() + "</MemberCode>"
					+ "<MerchantCode>" + code + "</MerchantCode>"
					+ "<PublishTimeS>" + DateUtils.minus30Days(DateUtils.getCurrentDate())+ " 00:00:00" + "</PublishTimeS>"
					+ "<PublishTimeE>" + DateUtils.getCurrentDateTime()+ "</PublishTimeE>"
					+ "<PageIndex>1</PageIndex>"
					+ "<PageCount>10</PageCount>"
					+ "</Parameters>",
					"", new MerchantDetailCallback(this));
			
		}else if (v == inviteLayout)
		{
			new MessageDialog(this, "\u9080\u8bf7\u597d\u53cb", new String[]{"\u7535\u8bdd", "\u77ed\u4fe1"}, new MerchantDetailDialogListener(this));
		}else if(v == shareLayout)
		{
			UiHelper.shareText(this, buildShareText());
		}else if(v == collectLayout)
		{
			if((getApp()).isLoggedIn())
			{
				// The flag is read again from the merchant rather than from the label. "true" asks
				// for confirmation through MerchantDetailDialog before anything is removed, and
				// any other value adds the favorite straight away.
				collectedFlag = merchant.getIsCollected();
				if(collectedFlag.equals("true"))
				{
					new MerchantDetailDialog(this, this, "\u662f\u5426\u8981\u53d6\u6d88\u5bf9\""+merchant.getMerchantName()+"\"\u7684\u6536\u85cf?", new String[]{"\u786e\u5b9a","\u53d6\u6d88"});
				}
				else
				{
					setFavorite(merchant.getMerchantName(),merchant.getMerchantCode(),"true");
				}
			}else
			{
				showLoginDialog();
			}
		
		}else if (v == favorableLayout) {
			String code = merchant.getMerchantCode();
			loadingDialog.show();
			// Asks for the merchant's VIP discount rules, and FavorableStrategyCallback gets the
			// reply.
			RequestManager.sendSecureRequest(this,
					"BL_VipFavorableStrategy", "<Parameters>"
							+ "<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>"
							+ "<MemberCode>" + (getApp()).getMemberCode() + "</MemberCode>"
							+ "<MerchantCode>" + code + "</MerchantCode>"
							+ "</Parameters>", "", new FavorableStrategyCallback(
							this));

		} else if (v == addressLayout) {
			Intent intent = new Intent(this,MapMerchantActivity.class);
			// This screen takes the location from getLocationXY, where the activity screen uses
			// getSpecification, and uses the same LOCATION and MERCHANT_NAME keys.
			intent.putExtra("LOCATION", merchant.getLocationXY());
			intent.putExtra("MERCHANT_NAME", merchant.getMerchantName());
			startActivity(intent);
		}else if (v == telephoneLayout) {
			String phone = telephoneView.getText().toString().trim();
			if (!StringUtil.isEmpty(phone)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + phone)));
			}
		}else if (v == rightButton) {
			boolean isLogin = ((MyApplication)getApplication()).isLoggedIn();
			if(isLogin)
			{				
				// Starts the scanner with a custom action and an "op" extra of "SCAN"; request
				// code 10 ties the result back to onActivityResult.
				Intent intent = new Intent(this, CaptureActivity.class);
				intent.setAction("com.lejia.client.android.SCAN");
				Bundle bundle = new Bundle();
				bundle.putString("op", "SCAN"); 
				intent.putExtras(bundle); 
				startActivityForResult(intent, 10);			
			}else{
				// Same login prompt as showLoginDialog but with a different title, shown when a
				// guest taps the scan button.
				new MerchantDetailExitDialog(this, this, "\u6d88\u8d39\u63d0\u793a", "\u60a8\u8fd8\u672a\u767b\u5f55\u5c0f\u9e7f\u5594~,\u8bf7\u767b\u5f55\u540e\u91cd\u8bd5,\u662f\u5426\u73b0\u5728\u767b\u5f55??", new String[]{"\u786e\u5b9a","\u53d6\u6d88"});
			}
		}else if(v== cardTypeView)
		{
			loadingDialog.show();
			// Asks for the details of the member's VIP card at this merchant, and VipCardCallback
			// gets the reply.
			RequestManager.sendSecureRequest(this, "BL_VipCardDetail",
					"<Parameters>" +
			"<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
			"<MemberCode>" + (getApp()).getMemberCode() + "</MemberCode>" +
			"<MerchantCode>" + merchant.getMerchantCode() + "</MerchantCode>" +
			"</Parameters>",
			"", new VipCardCallback(this));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayoutRes(R.layout.ui_merchant_detail);

		// onInitialize must come first, because onLoad uses the views, image loader and merchant
		// it assigns.
		onInitialize();
		onLoad();
	}
}
