/*
 * Shows a map with two markers: the merchant, placed from the "LOCATION" extra or at the device
 * location when that extra is empty, and the device location labelled "我的位置". onCreate makes sure
 * the application-wide BMapManager exists and is initialised before the map layout is set, then
 * onInitialize builds the marker overlay and centres the map on the first point. onDestroy
 * releases the MapView.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.eldevex.android.phone.jiajiahui.client.application.MapEventListener;
import com.eldevex.android.phone.jiajiahui.client.base.BaseActivity;

import java.util.ArrayList;

public class MapMerchantActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 地图信息
	 */
	MapView mapView;
	private MapController mapController = null;
	View popupView = null;
	/**
	 * Holds both marker items. Their order is merchant first, then the device location.
	 */
	MerchantItemizedOverlay merchantOverlay;// overlay
	MyLocationTapOverlay popupHolder = null;// overlay
	TextView popupTextView = null;
	LocationData locationData = null;

	private ArrayList overlayItems = null;

	PopupOverlay popupOverlay = null;

	/**
	 * Expected as "latitude,longitude". Empty or null means the device location is used.
	 */
	private String locationText = "";// 经纬度信息
	String merchantName = "";// 商家名称

	boolean popupShown = false;
	OverlayItem selectedItem = null;

	@Override
	public void onInitialize() {
		setTitle("地图");
		leftButton.setBackgroundResource(R.drawable.button_back);
		leftButton.setOnClickListener(this);
		cityLayout.setVisibility(View.GONE);
		rightButton.setVisibility(View.INVISIBLE);

		// 获取经纬度信息
		locationText = this.getIntent().getStringExtra("LOCATION");

		merchantName = getIntent().getStringExtra("MERCHANT_NAME");

		mapView = (MapView) findViewById(R.id.baidu_map_view);
		mapController = mapView.getController();
		// Zoom level 14 is set before any overlay is added.
		mapView.getController().setZoom(14.0F);// 设置地图zoom级别
		mapView.getController().enableClick(true);
		mapView.setBuiltInZoomControls(true);
		// 创建点击处弹出左气泡的view
		popupView = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popupTextView = (TextView) popupView.findViewById(R.id.textcache);

		popupView = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		// 创建popuptext的view 用做商家名称的的显示
		popupTextView = (TextView) popupView.findViewById(R.id.textcache);

		MerchantMapPopupLogger showTextViewListener = new MerchantMapPopupLogger(
				this);
		popupOverlay = new PopupOverlay(mapView,// mapView:MapView实例
				showTextViewListener);// popListener:PopupClickListener实例

		// 初始化图标
		locationData = new LocationData();

		// This branch reads the application's location, so a last known fix must exist.
		if (TextUtils.isEmpty(locationText)) {
			BDLocation bdLocation = getApp().getLocation();
			locationData.latitude = bdLocation.getLatitude();
			locationData.longitude = bdLocation.getLongitude();
		}

		else {
			// "22.5,114.1" gives latitude 22.5 and longitude 114.1. Latitude comes first.
			String merchantLatitude = locationText.split(",")[0];
			String merchantLongtitude = locationText.split(",")[1];
			locationData.latitude = Double.valueOf(merchantLatitude);
			locationData.longitude = Double.valueOf(merchantLongtitude);
		}

		merchantOverlay = new MerchantItemizedOverlay(this, getResources()
				.getDrawable(R.drawable.icon_pin),// 覆盖物的图标单例
				mapView);

		// 添加第一个默认的站点
		GeoPoint geoPoint = new GeoPoint((int) (locationData.latitude * 1E6),
				(int) (locationData.longitude * 1E6));
		String title = merchantName;

		OverlayItem overlayItem = new OverlayItem(geoPoint, title, "");

		overlayItem.setMarker(getResources().getDrawable(R.drawable.icon_pin));

		// 添加个人DW坐标
		BDLocation myLocation = getApp().getLocation();
		// The device location is read again here, whichever branch was taken above, so this also
		// needs a fix.
		LocationData mylocationData = new LocationData();
		mylocationData.latitude = myLocation.getLatitude();
		mylocationData.longitude = myLocation.getLongitude();

		// 添加个人位置的站点
		GeoPoint myGeoPoint = new GeoPoint(
				(int) (mylocationData.latitude * 1E6),
				(int) (mylocationData.longitude * 1E6));
		String myTitle = "我的位置";

		OverlayItem myLocationItem = new OverlayItem(myGeoPoint, myTitle, "");

		myLocationItem.setMarker(getResources().getDrawable(
				R.drawable.nav_turn_via_1));

		merchantOverlay.addItem(overlayItem);
		merchantOverlay.addItem(myLocationItem);

		overlayItems = new ArrayList();
		// A separate list copy of the overlay's items.
		overlayItems.addAll(merchantOverlay.getAllItem());

		this.mapView.getOverlays().add(merchantOverlay);
		// The map is refreshed after the overlay is added, so the markers are drawn.
		mapView.refresh();

		MerchantMapPopupClickListener popListener = new MerchantMapPopupClickListener(
				this);

		// The field is reassigned, so it ends up holding this overlay with
		// MerchantMapPopupClickListener.
		popupOverlay = new PopupOverlay(mapView,// mapView:MapView实例
				popListener);// popListener:PopupClickListener实例
		// The map centres on locationData: the merchant when LOCATION was given, otherwise the
		// device.
		mapController.animateTo(new GeoPoint((int) (locationData.latitude * 1E6),
				(int) (locationData.longitude * 1E6)));

	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			finish();
			System.gc();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager lives on the application, so it is created and initialised only on the first
		// map screen.
		if (getApp().mapManager == null) {
			// 初始化地图管理器
			getApp().mapManager = new BMapManager(
					(this.getApplicationContext()));
			getApp().mapManager.init(
					"YOUR_BAIDU_MAP_KEY", new MapEventListener());
		}
		this.setContentLayoutRes(R.layout.ui_map_merchant);
		onInitialize();
	}

	@Override
	protected void onDestroy() {
		// The map view is released before the base class teardown.
		mapView.destroy();
		super.onDestroy();
	}

}
