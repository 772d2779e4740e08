package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain View with no map tiles. It keeps its overlays
 * and a MapController (centre and zoom), draws the overlays' markers and shown popups on a plain
 * background, and passes a tap to the popups first, then to the overlays from the top one down.
 * Positions are projected linearly: 256 * 2^zoom pixels per 360 degrees on both axes.
 */
public class MapView extends View {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final List<PopupOverlay> popups = new ArrayList<PopupOverlay>();
	private boolean builtInZoomControls;

	public MapView(Context context) {
		super(context);
		setClickable(true);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean show) {
		this.builtInZoomControls = show;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * Redraws the map after its overlays or their items changed.
	 */
	public void refresh() {
		postInvalidate();
	}

	/**
	 * Releases the map when its screen is destroyed: it drops its overlays and popups.
	 */
	public void destroy() {
		overlays.clear();
		popups.clear();
	}

	void addPopup(PopupOverlay popup) {
		popups.add(popup);
	}

	private double pixelsPerDegree() {
		return 256.0 * Math.pow(2.0, controller.getZoom()) / 360.0;
	}

	/**
	 * The view coordinates of a point.
	 */
	Point toPixels(GeoPoint point) {
		GeoPoint center = controller.getCenter();
		double scale = pixelsPerDegree();
		double dx = (point.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * scale;
		double dy = (point.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * scale;
		return new Point((int) Math.round(getWidth() / 2.0 + dx), (int) Math.round(getHeight() / 2.0 - dy));
	}

	/**
	 * The point under view coordinates (x, y).
	 */
	GeoPoint fromPixels(float x, float y) {
		GeoPoint center = controller.getCenter();
		double scale = pixelsPerDegree();
		double lon = center.getLongitudeE6() / 1E6 + (x - getWidth() / 2.0) / scale;
		double lat = center.getLatitudeE6() / 1E6 - (y - getHeight() / 2.0) / scale;
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(234, 230, 220));
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this);
		}
		for (PopupOverlay popup : popups) {
			popup.draw(canvas, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || !controller.isClickEnabled()) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dispatchMapTap(event.getX(), event.getY());
		}
		super.onTouchEvent(event);
		return true;
	}

	private void dispatchMapTap(float x, float y) {
		for (int i = popups.size() - 1; i >= 0; i--) {
			if (popups.get(i).handleTap(x, y, this)) {
				return;
			}
		}
		List<Overlay> copy = new ArrayList<Overlay>(overlays);
		for (int i = copy.size() - 1; i >= 0; i--) {
			if (copy.get(i).handleTap(x, y, this)) {
				return;
			}
		}
	}
}
