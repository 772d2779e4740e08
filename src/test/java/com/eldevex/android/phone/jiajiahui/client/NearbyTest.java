/*
 * Checks the nearby page, which runs inside IndexTabActivity under the id "nearby". It covers the
 * location line, the default order, a re-sort, paging by pull-down and load-more, category
 * filtering and opening a merchant. The test reads and sets NearbyActivity's fields pageCount and
 * merchantList directly.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The nearby tab: where I am, the city's merchants sorted, filtered, paged and opened. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
	@Test
	public void showsTheCitysMerchantsSortedFilteredAndPaged() throws Exception {
		IndexTabActivity tab = (IndexTabActivity) AppRun.home();
		AppRun.tap(2);
		NearbyActivity nearby = (NearbyActivity) tab.getLocalActivityManager().getActivity("nearby");
		assertTrue(AppRun.texts(nearby).contains("我在：广东省深圳市福田区深南大道"));
		// Only the first two names are fixed for the default order.
		assertEquals(asList("蜀香火锅", "湘味小馆"), names(nearby).subList(0, 2));
		AppRun.tap(nearby.findViewById(R.id.linearlayout_nearby_bar_sort));
		// Sort option 3 gives the full order of all six merchants below.
		AppRun.tapRow((ListView) nearby.findViewById(R.id.listview_nearby_show_sort), 3);
		assertEquals(asList("优品生活超市", "科技园影城", "湘味小馆", "星光KTV", "蜀香火锅", "海岸牛排西餐厅"), names(nearby));
		// the demo city has six merchants: pages of four show the paging
		nearby.pageCount = 4;
		// pageCount is set before the pull-down so the refresh loads one page of four, and
		// load-more adds the other two, for 4 + 2 = 6.
		AppRun.pullDown(nearby.merchantList);
		assertEquals(4, names(nearby).size());
		AppRun.loadMore(nearby.merchantList);
		assertEquals(6, names(nearby).size());
		AppRun.tap(nearby.findViewById(R.id.linearlayout_nearby_bar_classify));
		// Parent row 1 fills the child list, whose first entry is the all option; child 3 narrows
		// the list to a single merchant.
		AppRun.tapRow((ListView) nearby.findViewById(R.id.listview_search_classify_father), 1);
		ListView children = (ListView) nearby.findViewById(R.id.listview_search_classify_child);
		assertEquals(asList("全部", "中餐", "西餐", "火锅"), AppRun.column(children, R.id.textview_search_item_key));
		AppRun.tapRow(children, 3);
		assertEquals(asList("蜀香火锅"), names(nearby));
		// Position 1 opens that single merchant, one past its index 0 in names.
		Activity merchant = AppRun.tapRow(nearby.merchantList, 1);
		assertTrue(AppRun.texts(merchant).containsAll(asList("商家详情", "蜀香火锅")));
	}

	@Test
	public void categoryBarOpensBeforeTheTabIsFirstShown() throws Exception {
		IndexTabActivity tab = (IndexTabActivity) AppRun.home();
		// The nearby page already exists before tab 2 is ever tapped, and its category bar must
		// open and list the top-level categories.
		NearbyActivity nearby = (NearbyActivity) tab.getLocalActivityManager().getActivity("nearby");
		AppRun.tap(nearby.findViewById(R.id.linearlayout_nearby_bar_classify));
		assertEquals(View.VISIBLE, nearby.findViewById(R.id.linearlayout_search_classify).getVisibility());
		assertEquals(asList("全部分类", "美食", "休闲娱乐", "购物"), AppRun.column((ListView) nearby.findViewById(R.id.listview_search_classify_father), R.id.textview_search_item_key));
	}

	static List<String> names(NearbyActivity nearby) {
		// Reads merchant names from merchantList's rows in display order.
		return AppRun.column(nearby.merchantList, R.id.textview_item_merchant_name);
	}
}
