package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationOverlay: only what the app's subclass uses, the
 * (MapView) constructor and the dispatchTap() hook. It draws nothing and keeps no location.
 */
public class MyLocationOverlay extends Overlay {
	private final MapView mapView;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Called for a tap on the user's own position; false means not handled.
	 */
	protected boolean dispatchTap() {
		return false;
	}
}
