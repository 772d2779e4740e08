package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's ItemizedOverlay (not generic here; the app uses it raw): keeps
 * its OverlayItems and draws each one's marker (or the default marker) with its bottom centre on
 * the item's point. A tap on a marker calls onTap(index), a tap elsewhere onTap(GeoPoint, MapView).
 */
public class ItemizedOverlay extends Overlay {
	private static final int FALLBACK_MARKER_SIZE = 32;

	private final Drawable defaultMarker;
	private final MapView mapView;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	/**
	 * Replaces the item that is the same object (a no-op for the app's in-place edits) and
	 * refreshes the map; an unknown item is ignored.
	 */
	public void updateItem(OverlayItem item) {
		int index = items.indexOf(item);
		if (index >= 0) {
			items.set(index, item);
			if (mapView != null) {
				mapView.refresh();
			}
		}
	}

	public OverlayItem getItem(int index) {
		return items.get(index);
	}

	/**
	 * A copy of the items in the order they were added.
	 */
	public List<OverlayItem> getAllItem() {
		return new ArrayList<OverlayItem>(items);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	private Rect markerBounds(OverlayItem item, MapView view) {
		Drawable marker = item.getMarker() != null ? item.getMarker() : defaultMarker;
		int width = marker != null && marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : FALLBACK_MARKER_SIZE;
		int height = marker != null && marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : FALLBACK_MARKER_SIZE;
		Point p = view.toPixels(item.getPoint());
		return new Rect(p.x - width / 2, p.y - height, p.x - width / 2 + width, p.y);
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		for (OverlayItem item : items) {
			Drawable marker = item.getMarker() != null ? item.getMarker() : defaultMarker;
			if (marker == null || item.getPoint() == null) {
				continue;
			}
			marker.setBounds(markerBounds(item, view));
			marker.draw(canvas);
		}
	}

	@Override
	boolean handleTap(float x, float y, MapView view) {
		// the item drawn last is on top, so it is hit first
		for (int i = items.size() - 1; i >= 0; i--) {
			OverlayItem item = items.get(i);
			if (item.getPoint() != null && markerBounds(item, view).contains((int) x, (int) y)) {
				return onTap(i);
			}
		}
		return onTap(view.fromPixels(x, y), view);
	}
}
