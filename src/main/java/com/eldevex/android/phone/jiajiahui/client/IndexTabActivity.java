/*
 * Hosts five tab pages inside one ViewPager, with the bottom tab bar and the pager kept in step.
 * onCreate binds the views, gives each bottom tab layout and button an id equal to its index, and
 * calls initPages to start each page activity under the local activity manager and collect its
 * decor view. It then calls show(0). Tab clicks and the pager's page listener both lead into show,
 * which updates the title, the tab backgrounds, the pager position and the application's selected
 * and scroll indexes. The title buttons open search, the city list or the scanner, and a scan
 * result is sent on as a consumption request. Each onCreate reassigns the static view fields, so
 * the static methods act on the views of the most recently created instance.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.config.AppConfig;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.NetworkUtils;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.model.CatalogItem;
import com.eldevex.android.phone.jiajiahui.client.parcelable.InitializaParcelable;
import com.eldevex.android.phone.jiajiahui.client.widget.LoadingDialog2;

import java.util.ArrayList;

/**
 * 
 * <p>
 * <strong>初始化首页的五个viewpager界面分别和底部的五个按钮联动</strong>
 * 
 */
public class IndexTabActivity extends ActivityGroup implements
		View.OnClickListener {


	/**
	 * Static and reassigned in every onCreate, so outside code reaches the pager of the latest
	 * instance.
	 */
	public static ViewPager viewPager;// 页卡内容
	private RelativeLayout[] tabLayouts;
	private Button[] tabButtons;
	private RelativeLayout homeTab;// 主页
	private RelativeLayout mineTab;// 个人
	private RelativeLayout nearbyTab;// 商家
	private RelativeLayout classifyTab;// 分类
	private RelativeLayout moreTab;// 更多
	private RelativeLayout cityLayout;
	LoadingDialog2  loadingDialog;
	private Button homeButton;// 主页
	private Button mineButton;// 个人
	private Button nearbyButton;// 商家
	private Button classifyButton;// 分类
	private Button moreButton;// 更多
	private static Button titleLeftButton;// 查询
	private Button titleRightButton;// 扫描
	private TextView titleTextView;// 标题
	private TextView cityTextView;
	/**
	 * activityClasses, titles and itemNames are parallel arrays indexed by tab position. initPages
	 * and show loop over titles.length, so all three must keep the same length and the same order
	 * as tabLayouts in onCreate.
	 */
	private Class[] activityClasses={HomePageActivity.class,MineActivity.class,NearbyActivity.class,ClassifyActivity.class,MoreActivity.class};
	private String[] titles = { "商家活动","我的", "商家", "分类","更多"};
	private String[] itemNames = { "homePage","mine", "nearby", "classify",
			"more" };
	/**
	 * Static so that setBottomPointHidden and updateLoginState can reach it without an instance.
	 * Those methods need onCreate to have assigned it first.
	 */
	private static ImageView bottomPointImage;// 底部指示标志
	Handler handler = new IndexTabHandler(this);
	/**
	 * Decor views of the page activities in tab order, filled by initPages.
	 */
	ArrayList decorViews;
	/**
	 * onClick sets this just before calling show, and show clears it again.
	 */
	Boolean fromTabClick = false;

	private void initPages() {
		// 初始化本地Activity组件
		decorViews = new ArrayList();
		for (int index = 0; index < titles.length; index++) {
			// FLAG_ACTIVITY_CLEAR_TOP is set on each page intent before it is handed to the local
			// activity manager.
			final Intent intent = new Intent(this, activityClasses[index]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			// The id passed here is the one show looks up again through getActivity, so
			// itemNames must stay unique and unchanged after this point.
			View decorView = getLocalActivityManager().startActivity(itemNames[index], intent)
					.getDecorView();
			
			// Index i of decorViews matches tab i, because pages are added in the same loop order
			// as the titles.
			decorViews.add(decorView);
		}
		// 加载适配器
		viewPager.setAdapter(new CategoryPagerAdapter(this));
		// The adapter is built only after every decor view has been collected.
		viewPager.clearAnimation();
	}

	/**
	 * position is a tab index from 0 to 4. Clicks pass the view id, which onCreate set to the tab
	 * index, so tapping the second tab (id 1) selects title "我的" and pager page 1. The loop visits
	 * every tab, so the tabs that were not chosen have their background cleared in the same pass.
	 */
	void show(int position) {
		for (int i = 0; i < titles.length; i++) {
			if (position == i) {
				// The selected tab index is stored globally as selectedTab.
				AppConfig.getInstance().selectedTab=i;
				// The cast needs every class in activityClasses to extend BaseActivity. The lookup
				// key must match the id used in initPages.
				BaseActivity activity=(BaseActivity) getLocalActivityManager().getActivity(itemNames[i]);// 准备选中的界面
				// 头部
				titleTextView.setText(titles[i]);
				
				// Only the selected tab gets the white background. The else branch sets 0 on the
				// others, which removes their background.
				tabLayouts[i].setBackgroundResource(R.color.white);
				UiHelper.selectTab(position, tabLayouts, tabButtons);// 按钮
				// Setting the current item can also fire the page listener.
				viewPager.setCurrentItem(position);
				activity.onClose();
				fromTabClick = false;
				((MyApplication)getApplication()).setScrollIndex(position);
				// Message what=0 goes to the application's result handler after every tab switch.
				final Message msg=new Message();
				msg.what=0;
				((MyApplication)this.getApplication()).getResultHandler().sendMessage(msg);
			} else {
				tabLayouts[i].setBackgroundResource(0);
			}
		}
	}

	// 获取商家信息
	void requestMerchantInfo(String merchantCode) {
		// The dialog is shown before the request goes out, and the member code is taken from the
		// application's getMemberCode.
		loadingDialog.show();
		// The request parameters are built as one XML string of timestamp, member code and
		// merchant code.
		String xml = "<Parameters><Timestamp>"
				+ UiHelper.getTimestamp()
				+ "</Timestamp><MemberCode>"
				+ ((MyApplication) getApplication()).getMemberCode()
				+ "</MemberCode><MerchantCode>"
				+ merchantCode + "</MerchantCode></Parameters>";
		// The reply is handled by IndexResultCallback, which receives this activity.
		RequestManager.sendSecureRequest(IndexTabActivity.this,
				"BL_GetMerchantInfo", xml, "",
				new IndexResultCallback(this));
	}

	public static void setBottomPointHidden(Boolean isHidden){
		// INVISIBLE rather than GONE, so the marker keeps its space in the layout.
		if(isHidden)
			bottomPointImage.setVisibility(View.INVISIBLE);
		else
			bottomPointImage.setVisibility(View.VISIBLE);
		
	}

	/**
	 * 登录后刷新底部礼品标志：有未查看的礼品时显示
	 */
	public static void updateLoginState(boolean loggedIn) {
		// The application object is reached through the image's context, because this method is
		// static and has no activity instance.
		MyApplication app = (MyApplication) bottomPointImage.getContext().getApplicationContext();
		// With no login info, giftCount is "", which fails the pattern below and hides the marker.
		String giftCount = app.getLoginInfo() == null ? "" : app.getLoginInfo().giftCount;
		// The marker shows only when logged in, giftCount is a positive integer without a leading
		// zero, and the gifts are not yet checked. "3" shows it, while "0", "03" or "" hide it.
		setBottomPointHidden(!loggedIn || !giftCount.matches("[1-9][0-9]*") || app.getGiftsChecked());
	}

	final void startScan(){
		//1.未登录
		if(!((MyApplication)getApplication()).isLoggedIn()){
			// When not logged in, only a login prompt dialog is created and the camera is never
			// opened.
			new IndexTabOptionDialog(this, this, "消费提示", "您还未登录米虫喔~,请登录后重试,是否现在登录??", new String[]{"确定","取消"});
			return;
		}
		//开启摄像头
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.setAction("com.lejia.client.android.SCAN");
		Bundle bundle = new Bundle();
		bundle.putString("op", "SCAN");
		intent.putExtras(bundle);
		// Request code 0x0a is the one onActivityResult checks before reading the scanned codes.
		startActivityForResult(intent, 0x0a);
	}

	
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Any result other than RESULT_OK, including a cancelled scan, is ignored.
	switch (resultCode) {
	// Only RESULT_OK with request code 0x0a is handled.
	case RESULT_OK:
		
		if(requestCode==0x0a){
			// The scanner returns its codes as a string list under "codes".
			ArrayList<String> codeArray = data.getStringArrayListExtra("codes");
			if(codeArray!=null){
				loadingDialog.show();
				MyApplication app=(MyApplication)(this.getApplication());
				StringBuffer codeString=new StringBuffer();
				// Codes are joined with commas, so ["A1","B2"] becomes "A1,B2". The joined text is
				// then HTML-encoded before it goes into the TradeCode element.
				for(int i=0;i<codeArray.size();i++){					
					if(i!=0){
						codeString.append(",");
					}
					codeString.append(codeArray.get(i));
				}
				
				String xml = "<Parameters><Timestamp>"
						+ UiHelper.getTimestamp()
						+ "</Timestamp><MemberCode>"
						+ app.getMemberCode()
						+ "</MemberCode><TradeCode>"
						+TextUtils.htmlEncode(codeString.toString())+"</TradeCode></Parameters>";
				// The consumption reply goes to ConsumpQueryCallback together with the application
				// object.
				RequestManager.sendSecureRequest(IndexTabActivity.this,
						"BL_ClientVipConsumption", xml, "",
						new ConsumpQueryCallback(this,app));
				
				// Returning here skips the toast below, which is shown only when the "codes" extra
				// is missing.
				return;
			}
			Toast.makeText(this, "没有扫描数据", Toast.LENGTH_LONG).show();
		}
		break;
	default:
		break;
	}

}
	
	
	
	@Override
	public void onBackPressed() {
		// The location client is stopped only while a network is available.
		DeviceUtil.exitOnDoubleBack(this);
		if(NetworkUtils.isNetworkAvailable(this))
			((MyApplication) (getApplication())).getLocationClient().stop();
	}

	@Override
	public void onClick(View v) {
		if (v == titleLeftButton) {
			startActivity(new Intent(this, SearchActivity.class));
		} else if (v == titleRightButton) {
			startScan();
		} else if (v == cityLayout) {
			startActivity(new Intent(this, LocationCityListActivity.class));
		} else {
			fromTabClick = true;
			// v.getId() is the tab index only because onCreate replaced the ids of all tab layouts
			// and buttons with 0–4. Any other view that used this listener would pass its own id
			// here.
			show(v.getId());

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// This calls the ActivityGroup implementation, not the override below. The framework
			// calls the override itself later.
			super.onRestoreInstanceState(savedInstanceState);
		}
		setContentView(R.layout.ui_main_tab_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpaper_main_paper);
		titleTextView = (TextView) findViewById(R.id.textview_tab_title_view);// 顶部标题
		homeTab = (RelativeLayout) findViewById(R.id.relativelayout_bottom_home);
		mineTab = (RelativeLayout) findViewById(R.id.relativelayout_bottom_mine);
		nearbyTab = (RelativeLayout) findViewById(R.id.relativelayout_bottom_nearby);
		classifyTab = (RelativeLayout) findViewById(R.id.relativelayout_bottom_classify);
		moreTab = (RelativeLayout) findViewById(R.id.relativelayout_bottom_more);
		cityLayout = (RelativeLayout) findViewById(R.id.relativelayout_tab_top_city);// 城市选择
		cityTextView=(TextView) findViewById(R.id.textview_tab_title_city);// 城市名称
		// 底部按钮
		homeButton = (Button) findViewById(R.id.button_bottom_home);
		mineButton = (Button) findViewById(R.id.button_bottom_mine);
		nearbyButton = (Button) findViewById(R.id.button_bottom_nearby);
		classifyButton = (Button) findViewById(R.id.button_bottom_classify);
		moreButton = (Button) findViewById(R.id.button_bottom_more);
		titleLeftButton = (Button) findViewById(R.id.button_tab_title_left);
		titleRightButton = (Button) findViewById(R.id.button_tab_title_right);
		
		
		bottomPointImage = (ImageView) findViewById(R.id.imageview_bottom_point);// 底部指示标志
		decorViews = new ArrayList();
		tabLayouts = new RelativeLayout[] { homeTab, mineTab, nearbyTab,classifyTab, moreTab };
		tabButtons = new Button[] { homeButton, mineButton, nearbyButton, classifyButton,moreButton };
		for (int index = 0; index < tabLayouts.length; index++) {
			// Overwriting the XML ids with the index is what makes show(v.getId()) work in
			// onClick.
			tabLayouts[index].setId(index);
			tabButtons[index].setId(index);
			tabLayouts[index].setOnClickListener(this);
			tabButtons[index].setOnClickListener(this);

		}
		// Swipes reach show through IndexTabPageListener.
		viewPager.setOnPageChangeListener(new IndexTabPageListener(this));

		titleLeftButton.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
		// The city view and the UI handler are stored on the application, so other screens can
		// update the city name and send messages here.
		cityLayout.setOnClickListener(this);
		((MyApplication)getApplication()).cityView= cityTextView;
		
		((MyApplication) (getApplication())).setUiHandler(handler);
		loadingDialog=new LoadingDialog2(this);
		
		// initPages must run before show(0), because show fetches the page activity from
		// the local activity manager and needs loadingDialog and the tab arrays already set.
		initPages();
		show(0);
		

	}

	@Override
	public void onRestoreInstanceState(Bundle state) {
		// The keys must match those written in onSaveInstanceState. The restored arrays replace
		// the defaults that show indexes into.
		itemNames=state.getStringArray("itemName");
		titles=state.getStringArray("titleArray");
		InitializaParcelable parcelInitialize=(InitializaParcelable) state.getParcelable("initializationInfo");
		MyApplication myApp=(MyApplication) getApplication();
		// This needs the "initializationInfo" parcel that onSaveInstanceState always writes.
		myApp.setInitInfo(parcelInitialize.getInitialization());
		// Restoring resets global state: the scroll index goes back to 0, the flag that startScan
		// reads is cleared, and HomePageActivity is marked uninitialized, so that show(0) sets the
		// home page up again on the restored data. onCreate has already built the pages.
		myApp.setScrollIndex(0);
		// After setLoggedIn(false), startScan shows the login prompt until login state is set
		// again.
		myApp.setLoggedIn(false);
		HomePageActivity.isInitialized=false;
		show(0);
		super.onRestoreInstanceState(state);
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The init info is wrapped in InitializaParcelable because the Bundle stores it as a
		// Parcelable.
		CatalogItem initInfo=((MyApplication)getApplication()).getInitInfo();
		// The application's init reply is parcelled here so that onRestoreInstanceState can put it
		// back.
		outState.putParcelable("initializationInfo", new InitializaParcelable(initInfo));
		outState.putStringArray("titleArray", titles);
		outState.putStringArray("itemName", itemNames);
		super.onSaveInstanceState(outState);
		
	}

	
}
