/*
 * Map overlay of merchant markers. Tapping a marker records it as the selected item and shows a
 * popup with its title. Tapping empty map hides that popup.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.eldevex.android.phone.jiajiahui.client.util.BitmapUtil;

/**
 * 覆盖物
 * 
 */
public final class MerchantItemizedOverlay extends ItemizedOverlay {
	final MapMerchantActivity activity;

	public MerchantItemizedOverlay(MapMerchantActivity activity, Drawable marker, MapView view) {
		super(marker, view);
		this.activity = activity;
	}

	@Override
	public final boolean onTap(int index) {
		OverlayItem item = getItem(index);
		// selectedItem is kept on the activity so the popup click listener can move or restyle
		// this marker later.
		activity.selectedItem = item;
		activity.popupTextView.setText(getItem(index).getTitle());
		// The title is set before popupView is turned into a bitmap, so the bitmap shows the
		// tapped item's title.
		Bitmap[] bitMaps = { BitmapUtil.viewToBitmap(activity.popupView) };
		activity.popupOverlay.showPopup(bitMaps, item.getPoint(), 32);
		return true;
	}

	@Override
	public final boolean onTap(final GeoPoint pt, final MapView mapView) {
		// popupOverlay may not exist yet, so it is null-checked; returning false leaves the tap
		// unconsumed.
		if (activity.popupOverlay != null) {
			activity.popupOverlay.hidePop();
		}
		return false;
	}
}
