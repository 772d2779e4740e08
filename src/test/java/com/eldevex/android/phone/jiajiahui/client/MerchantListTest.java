/*
 * Reaches the 最优惠 merchant list from the Mine menu of the logged-in demo account and checks its
 * paging. A page holds ten rows, a pull-down keeps every page loaded so far, and a load-more that
 * fails offline succeeds when asked again. The header time label stays empty until the first
 * pull-down.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The paged merchant list, here the "最优惠" list of every city opened from Mine. */
@RunWith(RobolectricTestRunner.class)
public class MerchantListTest {
	@Test
	public void mostFavouredPagesRefreshesAndOpensAMerchant() throws Exception {
		Activity list = AppRun.tapText(MineMenuTest.demo(), "最优惠");
		ListView rows = ClassifyTest.merchants(list);
		TextView refreshed = (TextView) list.findViewById(R.id.xlistview_header_time);
		assertTrue(AppRun.texts(list).contains("最优惠"));
		assertEquals(10, AppRun.column(rows, R.id.textview_item_merchant_name).size());
		// No refresh has happened yet, so the header time is still blank.
		assertEquals("", refreshed.getText().toString());

		AppRun.pullDown(rows);
		assertTrue(refreshed.getText().length() > 0);
		assertEquals(10, AppRun.column(rows, R.id.textview_item_merchant_name).size());
		AppRun.loadMore(rows);
		List<String> names = AppRun.column(rows, R.id.textview_item_merchant_name);
		assertEquals(11, names.size());
		AppRun.pullDown(rows);
		assertEquals("a refresh reloads every page shown", names, AppRun.column(rows, R.id.textview_item_merchant_name));

		// Row 11 is names.get(10), because row 0 of the list is not a merchant.
		Activity detail = AppRun.tapRow(R.id.pulldown_merchant_list, 11);
		assertTrue(AppRun.texts(detail).contains(names.get(10)));
	}

	@Test
	public void loadMoreThatFailsIsAskedForAgain() throws Exception {
		Activity list = AppRun.tapText(MineMenuTest.demo(), "最优惠");
		ListView rows = ClassifyTest.merchants(list);
		ConnectivityManager network = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The online NetworkInfo is kept so that it can be restored after the offline attempt.
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		AppRun.loadMore(rows);
		// The failed load leaves the first page untouched.
		assertEquals(10, AppRun.column(rows, R.id.textview_item_merchant_name).size());
		shadowOf(network).setActiveNetworkInfo(online);
		AppRun.loadMore(rows);
		assertEquals(11, AppRun.column(rows, R.id.textview_item_merchant_name).size());
	}
}
