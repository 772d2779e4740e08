package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's PopupOverlay: showPopup keeps the bitmaps (laid side by side),
 * the point and the offset and draws them above the point until hidePop(); a click on bitmap i,
 * on the map or through click(i), calls PopupClickListener.onClickedPopup(i).
 */
public class PopupOverlay extends Overlay {
	private final MapView mapView;
	private final PopupClickListener listener;
	private Bitmap[] bitmaps;
	private GeoPoint point;
	private int yOffset;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
		if (mapView != null) {
			mapView.addPopup(this);
		}
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		showPopup(new Bitmap[] { bitmap }, point, yOffset);
	}

	public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset) {
		this.bitmaps = bitmaps;
		this.point = point;
		this.yOffset = yOffset;
		refreshMap();
	}

	public void hidePop() {
		this.bitmaps = null;
		this.point = null;
		refreshMap();
	}

	public boolean isShowing() {
		return bitmaps != null && point != null;
	}

	public Bitmap[] getBitmaps() {
		return bitmaps;
	}

	public GeoPoint getPoint() {
		return point;
	}

	/**
	 * A click on the shown popup's bitmap number index; ignored while nothing is shown.
	 */
	public void click(int index) {
		if (isShowing() && listener != null) {
			listener.onClickedPopup(index);
		}
	}

	private void refreshMap() {
		if (mapView != null) {
			mapView.refresh();
		}
	}

	/**
	 * Left edges of the bitmaps in view coordinates, with the total width at the end.
	 */
	private int[] layout(Point anchor) {
		int total = 0;
		for (Bitmap bitmap : bitmaps) {
			total += bitmap == null ? 0 : bitmap.getWidth();
		}
		int[] left = new int[bitmaps.length + 1];
		int x = anchor.x - total / 2;
		for (int i = 0; i < bitmaps.length; i++) {
			left[i] = x;
			x += bitmaps[i] == null ? 0 : bitmaps[i].getWidth();
		}
		left[bitmaps.length] = total;
		return left;
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		if (!isShowing()) {
			return;
		}
		Point anchor = view.toPixels(point);
		int[] left = layout(anchor);
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] != null) {
				canvas.drawBitmap(bitmaps[i], left[i], anchor.y - yOffset - bitmaps[i].getHeight(), null);
			}
		}
	}

	@Override
	boolean handleTap(float x, float y, MapView view) {
		if (!isShowing()) {
			return false;
		}
		Point anchor = view.toPixels(point);
		int[] left = layout(anchor);
		for (int i = 0; i < bitmaps.length; i++) {
			Bitmap bitmap = bitmaps[i];
			if (bitmap == null) {
				continue;
			}
			int top = anchor.y - yOffset - bitmap.getHeight();
			if (x >= left[i] && x < left[i] + bitmap.getWidth() && y >= top && y < top + bitmap.getHeight()) {
				click(i);
				return true;
			}
		}
		return false;
	}
}
