package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's MapController: holds the MapView's centre, zoom level and
 * whether taps are passed to the overlays. animateTo moves the centre at once.
 */
public class MapController {
	static final float MIN_ZOOM = 3.0F;
	static final float MAX_ZOOM = 19.0F;

	private final MapView mapView;
	private GeoPoint center = new GeoPoint(0, 0);
	private float zoom = 12.0F;
	private boolean clickEnabled = true;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(float zoom) {
		this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		mapView.refresh();
	}

	public void enableClick(boolean enable) {
		this.clickEnabled = enable;
	}

	public void animateTo(GeoPoint point) {
		if (point != null) {
			this.center = point;
			mapView.refresh();
		}
	}

	float getZoom() {
		return zoom;
	}

	GeoPoint getCenter() {
		return center;
	}

	boolean isClickEnabled() {
		return clickEnabled;
	}
}
