/*
 * Shows either a login form or, once logged in, the member page with user name, credit and a menu
 * of account sections. refreshContent picks the layout from the app's login state and reruns
 * onInitialize, which registers the activity's handler with the app and wires whichever layout is
 * showing. On the member page the menu rows are built later, through a timer, by addMenuItems.
 * Each menu row sends its own request with its own callback, while the login form starts a
 * credential login, a quick-login request or registration. A successful result from a
 * request-code-99 activity marks the app logged in and rebuilds the page.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.NetworkUtils;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.LoadingDialog2;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Mine activity.
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Row labels in row order; each row's id is its index here, and onClick dispatches on that id.
	 */
	String[] menuItems = new String[]{ 
			"金卡/银卡", "最优惠", "消费记录", "礼品", "收藏"
	};
	
	private Boolean loggedIn = false;
	private ImageView userInfoImage;
	private EditText usernameInput;
	private EditText passwordInput;
	private Button submitButton;
	private Button registerButton;
	private Button quickLoginButton;
	private TextView forgetView;
	/**
	 * Static so that setIntegral can update the credit text without an activity reference; these
	 * hold the views of the last member page built.
	 */
	private static TextView usernameView;
	private static TextView integralView;
	Timer timer;
	/**
	 * Badge views of the menu rows, indexed by row id.
	 */
	ArrayList itemNumViews = new ArrayList();
	/**
	 * Text of the last consumption saved in preferences; a non-empty value adds a sixth menu row
	 * that shows it.
	 */
	private String lastConsumption = "";
	/**
	 * Handed to the app in onInitialize and to the login and location calls.
	 */
	public Handler handler = new MineHandler(this);
	
	LinearLayout viewContainer;
	
	// Adds one row per menu item; each row takes a seventh of the given height.
	static void addMenuItems(MineActivity activity, int height) {
		// With a height of 700 each row is 100 high, so five or six rows take 500 or 600 of it.
		int itemHeight = height / 7;
		// Each rebuild starts the list again, so that row id i finds the badge shown now.
		activity.itemNumViews.clear();
		for(int i = 0; i < activity.menuItems.length; i++) {
			View itemView = UiHelper.inflateView(activity, R.layout.item_list_mine);
			itemView.setId(i);
			activity.viewContainer.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
			TextView nameView = (TextView) itemView.findViewById(R.id.textview_item_mine_name);
			TextView numView = (TextView) itemView.findViewById(R.id.textview_item_mine_num);
			activity.itemNumViews.add(numView);
			nameView.setText(activity.menuItems[i]);
			// The gift count must parse as an integer, since Integer.valueOf throws
			// NumberFormatException otherwise.
			String giftCount = activity.getApp().getLoginInfo().giftCount;
			// Only the gift row, index 3, shows a badge, and only while the count is above zero
			// and the app does not report gifts as checked.
			if(i == 3 && Integer.valueOf(giftCount).intValue() > 0 && !activity.getApp().getGiftsChecked()) {
				numView.setVisibility(View.VISIBLE);
				numView.setText(giftCount);
			} else {
				numView.setVisibility(View.GONE);
			}
			// All rows share the activity as click listener, which tells them apart by id.
			itemView.setOnClickListener(activity);
		}
	}
	
	public static void setIntegral(String integral) {
		// Does nothing until a member page has set the view.
		if(integralView != null) {
			integralView.setText(integral);
		}
	}
	
	/**
	 * Rebuilds the page for the current login state; called after a login result and from onClose.
	 */
	final void refreshContent() {
		loggedIn = getApp().isLoggedIn();
		if(loggedIn) {
			setContentView(R.layout.ui_mine);
		} else {
			setContentView(R.layout.ui_login);
		}
		
		onInitialize();
	}

	@Override
	public final void onInitialize() {
		// Registered again on every rebuild.
		getApp().setActionHandler(handler);
		if(loggedIn) {
			viewContainer = (LinearLayout) findViewById(R.id.linearlayout_mine_view);
			integralView = (TextView) findViewById(R.id.textview_mine_integral);
			usernameView = (TextView) findViewById(R.id.textview_mine_username);
			userInfoImage = (ImageView) this.findViewById(R.id.imageview_mine_userinfo);
			usernameView.setText(getApp().getLoginInfo().userAccount);
			integralView.setText(getApp().getVipCredit());
			userInfoImage.setOnClickListener(this);
			
			lastConsumption = (String) PreferenceUtil.getPreference(this, "PER_CONSUMP", "KEY_CONSUMP", "");
			// menuItems is only replaced with the six-entry array here and is never set back to
			// five in this class.
			if(!TextUtils.isEmpty(lastConsumption)) {
				menuItems = new String[] {
						"金卡/银卡", "最优惠", "消费记录", "礼品", "收藏", "上一次记录"
				};
			}
			
			// The menu rows are not added here. A timer task starts after 10 ms and repeats every
			// 1000 ms, working through heightHandler.
			HeightWaitHandler heightHandler = new HeightWaitHandler(this);
			timer = new Timer();
			PollTimerTask pollTask = new PollTimerTask(this, heightHandler);
			timer.schedule(pollTask, 10, 1000);
			
		} else {
			usernameInput = (EditText) findViewById(R.id.edittext_login_username);
			passwordInput = (EditText) findViewById(R.id.edittext_login_password);
			submitButton = (Button) findViewById(R.id.button_login_submit);
			registerButton = (Button) findViewById(R.id.button_login_register);
			quickLoginButton = (Button) findViewById(R.id.button_login_qiuck_login);
			forgetView = (TextView) findViewById(R.id.textview_login_forget);
			// The login page uses its own dialog in place of the inherited one.
			loadingDialog = new LoadingDialog2(this);
			
			submitButton.setOnClickListener(this);
			registerButton.setOnClickListener(this);
			forgetView.setOnClickListener(this);
			quickLoginButton.setOnClickListener(this);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onClose() {
		// Until the home page is initialised, the close is passed to the app's UI handler as
		// message 0; otherwise the page is rebuilt.
		if(!HomePageActivity.isInitialized){
    		Message message = new Message();
    		message.what = 0;
    		getApp().getUiHandler().sendMessage(message);
    	} else {
		    refreshContent();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch(resultCode) {
	        // Check if the activity finished with RESULT_OK
	    	case Activity.RESULT_OK:
	    		// Both registration and user-info editing are started with code 99, so a RESULT_OK
	    		// from either marks the app logged in.
	    		if(requestCode == 99){
                    getApp().setLoggedIn(true);
	    			refreshContent();
	    		}
	    	default:
	    	   break;
	    }
	}
	
	@Override
	public void onBackPressed() {
		DeviceUtil.exitOnDoubleBack(this);
		// After the double-back exit check, the location client is stopped, but only when a
		// network is available.
		if(NetworkUtils.isNetworkAvailable(this)) {
    		if(getApp().getLocationClient() != null) {
    			getApp().getLocationClient().stop();
    		}
    	}
	}

	@Override
	public void onClick(View view) {
		// Menu rows are told apart by being LinearLayout instances, so this relies on the row
		// layout's root being a LinearLayout; their ids 0 to 5 are the menu positions.
		if(view instanceof LinearLayout) {
			switch(view.getId()) {
				case 0: 
					this.loadingDialog.show();
					String cardListXML = 
		    				"<Parameters>" + 
						    "<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
						    "<MemberCode>" + getApp().getMemberCode() + "</MemberCode>" + 
						    "</Parameters>";
					this.loadingDialog.show();
					RequestManager.sendSecureRequest(this, "BL_VipCardList", cardListXML, "", new VipCardListCallback(this));
					break;
				case 1: 
					this.loadingDialog.show();
					BDLocation location = getApp().getLocation();
					// Without a location fix, the location request gets the activity handler and
					// code 888, and no list is requested.
					if(location == null) {
						getApp().startLocation(handler, 888);
						return;
					}
					
		    		// The best-offers list always asks for the first page of 10 near the current
		    		// location.
		    		String reuqestMerchantParameterXML = 
		    				"<Parameters>" + 
		    				"<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
		    				"<MemberCode>" + getApp().getMemberCode() + "</MemberCode>" + 
		    				"<LocationXY>" + location.getLatitude() + "," + location.getLongitude() + "</LocationXY>" +
		    				"<PageIndex>1</PageIndex>" +
		    				"<PageCount>10</PageCount>" + 
		    				"</Parameters>";		    
		    		
		    		this.loadingDialog.show();
		    		RequestManager.sendSecureRequest(this, "BL_GetMostFavouredMerchantInfoList", reuqestMerchantParameterXML, 
		    				"", new FavouredMerchantCallback(this));
					break;
				case 2: 
		    		this.loadingDialog.show();
		    		String getExpenseRecordParameterXML = 
		    				"<Parameters>" +
		    				"<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
		    				"<MemberCode>" + getApp().getMemberCode() + "</MemberCode>" +
		    				"<PageIndex>1</PageIndex>" +
		    				"<PageCount>10</PageCount>" +
		    				"</Parameters>";
		    		
		    		this.loadingDialog.show();
		    		RequestManager.sendSecureRequest(this, "BL_GetConsumptionRecordList", getExpenseRecordParameterXML, 
		    				"", new ExpenseRecordCallback(this));
					break;
				case 3:
					// Opening gifts hides the bottom point, marks gifts as checked in the app and
					// hides this row's badge before the list is requested.
					IndexTabActivity.setBottomPointHidden(true);
					getApp().markGiftsChecked();
					int id = view.getId();
					TextView itemNumView = (TextView) itemNumViews.get(id);
					itemNumView.setVisibility(View.GONE);
					this.loadingDialog.show();
		    		String getGiftParameterXML = 
		    				"<Parameters>" +
		    				"<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
		    				"<MemberCode>" + getApp().getMemberCode() + "</MemberCode>" +
		    				"<PageIndex>1</PageIndex>" +
		    				"<PageCount>10</PageCount>" + 
		    				"</Parameters>";
		    		
		    		this.loadingDialog.show();
		    		RequestManager.sendSecureRequest(this, "BL_GetGiftList", getGiftParameterXML, 
		    				"", new GiftListCallback(this));
					break;
				case 4:
		    		this.loadingDialog.show();
		    		// Favourites are requested with the user account as UserID, not the member
		    		// code.
		    		String getFavoriteListParameterXML = 
		    				"<Parameters>" +
		    				"<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
		    				"<UserID>" + getApp().getUserAccount() + "</UserID>" +
		    				"</Parameters>";
		    		
		    		this.loadingDialog.show();
		    		RequestManager.sendSecureRequest(this, "BL_GetFavoriteOfMerchant", getFavoriteListParameterXML, 
		    				"", new FavoriteListCallback(this));
					break;
				case 5:
					// Row 5 exists only when a last consumption was saved; it shows that text in a
					// dialog.
					new MessageDialog(this, "上一次消费", lastConsumption);
					break;
			}
		    
		} else {
			if(view == this.forgetView) {
				
			} else if(view == this.registerButton) {
				Intent intent = new Intent(this, RegisterActivity.class);
	        	this.startActivityForResult(intent, 99);
			} else if(view == this.submitButton) {
				DeviceUtil.hideSoftKeyboard(this);
				// Both fields are trimmed, so input of only spaces counts as empty; the username
				// is checked before the password.
				String username = usernameInput.getText().toString().trim();
				String password = passwordInput.getText().toString().trim();
				if(StringUtil.isEmpty(username)) {
					Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
				} else if(StringUtil.isEmpty(password)) {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					this.loadingDialog.show();
					// The dialog shown here is passed along with the handler.
					UiHelper.loginWithCredentials(this, username, password, this.handler, this.loadingDialog);
				}
			} else if(view == this.quickLoginButton) {
				this.loadingDialog.show();
		    	String reuqestXML = 
		    		"<Parameters>" +
		    		"<Timestamp>" + UiHelper.getTimestamp() + "</Timestamp>" +
		    		"</Parameters>";
		    	this.loadingDialog.show();
		    	// Sends only a timestamp; the answer goes to QuickLoginCallback.
		    	RequestManager.sendSecureRequest(this, "CTR_QuitLogin", reuqestXML, "", new QuickLoginCallback(this));
			} else if(view == this.userInfoImage) {
				Intent intent = new Intent(this, MineUserModificationInformationActivity.class);
	        	this.startActivityForResult(intent, 99);
			}
		}
	}
	
}
