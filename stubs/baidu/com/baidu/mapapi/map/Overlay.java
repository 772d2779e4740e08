package com.baidu.mapapi.map;

import android.graphics.Canvas;

/**
 * Stand-in for the Baidu map SDK's Overlay: the element type of MapView.getOverlays(). The MapView
 * draws each overlay and offers it taps through the package-private hooks below.
 */
public abstract class Overlay {
	void draw(Canvas canvas, MapView mapView) {
	}

	/**
	 * A tap at view coordinates (x, y); true when this overlay consumed it.
	 */
	boolean handleTap(float x, float y, MapView mapView) {
		return false;
	}
}
