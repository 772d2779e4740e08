/*
 * Handles taps on the map popup of the selected marker. Element 0 hides the popup and moves the
 * marker, element 2 swaps its icon, and any other element does nothing. Each change is pushed to
 * the overlay and the map is redrawn.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 点击pop回调
 * 
 */
final class MerchantMapPopupClickListener implements PopupClickListener {
    final MapMerchantActivity activity;

    MerchantMapPopupClickListener(MapMerchantActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClickedPopup(int index) {
        if (index == 0) {
            activity.popupOverlay.hidePop();
            // Coordinates are in millionths of a degree, so adding 5000 to both moves the marker
            // 0.005° north and east; for example, latitude 39900000 becomes 39905000.
            GeoPoint p = new GeoPoint(activity.selectedItem.getPoint().getLatitudeE6() + 5000,
                    activity.selectedItem.getPoint().getLongitudeE6() + 5000);
            // 更新marker的经纬度
            activity.selectedItem.setGeoPoint(p);
            // 更新图层数据执行刷新后生效
            activity.merchantOverlay.updateItem(activity.selectedItem);
            activity.mapView.refresh();
        } else if (index == 2) {
            // 单击更新marker的图标
            activity.selectedItem.setMarker(activity.getResources().getDrawable(R.drawable.nav_turn_via_1));
            // 更新图层数据执行刷新后生效
            activity.merchantOverlay.updateItem(activity.selectedItem);
            activity.mapView.refresh();

        }
    }
}
