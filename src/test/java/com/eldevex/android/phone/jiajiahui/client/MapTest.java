/*
 * Opens a merchant's map from the home list, passing through the activity detail and the merchant
 * detail. It checks the map's two overlay items, the merchant first and the user's position
 * second. It also checks the popup that a tap on the merchant pin opens and a tap elsewhere
 * closes.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map of a merchant: its pin and mine, centred on the merchant, with a popup on a tapped pin. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/**
	 * A down and an up at the same point 50 ms apart, which the map view receives as a tap.
	 */
	static void tapAt(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void showsTheMerchantAndMeCentredOnTheMerchantWithAPopup() throws Exception {
		AppRun.tapRow(HomePageTest.home().listView, 2);
		AppRun.tap(R.id.relativelayout_merchant_activity_detail);
		MapMerchantActivity map = (MapMerchantActivity) AppRun.tap(R.id.relativelayout_product_merchant_address);
		OverlayItem merchant = map.merchantOverlay.getItem(0), me = map.merchantOverlay.getItem(1);
		assertEquals("湘味小馆", merchant.getTitle());
		// Coordinates are in millionths of a degree, so 22545500 is 22.5455, the same latitude
		// MerchantDetailTest finds in the LOCATION extra.
		assertEquals(22545500, merchant.getPoint().getLatitudeE6());
		assertEquals(114091500, merchant.getPoint().getLongitudeE6());
		assertEquals("我的位置", me.getTitle());
		assertEquals(22543100, me.getPoint().getLatitudeE6());
		// the merchant's pin stands on the centre of the map
		tapAt(map.mapView, map.mapView.getWidth() / 2f, map.mapView.getHeight() / 2f - 5);
		assertTrue(map.popupOverlay.isShowing());
		assertEquals("湘味小馆", map.popupTextView.getText().toString());
		// A popup bitmap wider than zero shows that the popup view was actually drawn.
		assertTrue(map.popupOverlay.getBitmaps()[0].getWidth() > 0);
		tapAt(map.mapView, 5, 5);
		assertFalse(map.popupOverlay.isShowing());
	}
}
