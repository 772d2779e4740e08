/*
 * Drives the classify tab through AppRun. Each test starts the app, taps tab 3 and takes the
 * embedded classify activity from the tab host. It then expands type groups by row and taps child
 * types or business areas by their text, and checks the merchant names of the list that opens.
 * Group rows are positional, so the tests depend on the server's type order: row 0 holds the 美食
 * children and row 2 holds 服饰.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The classify tab: merchant types with their child types, and the city's business areas. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {
	/**
	 * The tab host keeps each tab as a local activity under a string id; "classify" must match the
	 * id the host registers, since an unknown id gives null.
	 */
	static Activity classifyTab() throws Exception {
		AppRun.home();
		return ((IndexTabActivity) AppRun.tap(3)).getLocalActivityManager().getActivity("classify");
	}

	/** Taps the type group at this row of the tab page. */
	static void tapGroup(Activity classify, int row) throws Exception {
		AppRun.tapRow((ListView) classify.findViewById(R.id.listview_classify_list), row);
	}

	static ListView merchants(Activity list) {
		return (ListView) list.findViewById(R.id.pulldown_merchant_list);
	}

	@Test
	public void childTypeOpensItsMerchantsInTheCity() throws Exception {
		Activity classify = classifyTab();
		assertTrue(AppRun.texts(classify).containsAll(asList("美食", "吃遍全城", "休闲娱乐", "购物")));
		// Child types stay hidden until their group is expanded, which is why 中餐 must be absent
		// before the first tap.
		assertFalse(AppRun.texts(classify).contains("中餐"));
		tapGroup(classify, 0);
		assertTrue(AppRun.texts(classify).containsAll(asList("全部", "中餐", "西餐", "火锅")));

		Activity list = AppRun.tapText(classify, "中餐");
		assertTrue(AppRun.texts(list).contains("中餐商家列表"));
		assertEquals(asList("湘味小馆"), AppRun.column(merchants(list), R.id.textview_item_merchant_name));
	}

	@Test
	public void allTakesTheGroupTypeAndAnEmptyTypeOpensNothing() throws Exception {
		Activity classify = classifyTab();
		tapGroup(classify, 0);
		// Tapping the same group row twice first expands it and then folds it again.
		tapGroup(classify, 0);
		assertFalse("a second tap folds the group", AppRun.texts(classify).contains("中餐"));

		tapGroup(classify, 2);
		// An empty child type leaves the tab host in front and raises a toast instead of opening a
		// merchant list.
		assertTrue(AppRun.tapText(classify, "服饰") instanceof IndexTabActivity);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

		tapGroup(classify, 0);
		// 全部 lists the whole group, so the title carries the group name 美食 and the rows span all
		// of its child types.
		Activity list = AppRun.tapText(classify, "全部");
		assertTrue(AppRun.texts(list).contains("美食商家列表"));
		assertEquals(asList("蜀香火锅", "海岸牛排西餐厅", "湘味小馆"), AppRun.column(merchants(list), R.id.textview_item_merchant_name));
	}

	@Test
	public void businessAreaOpensItsMerchants() throws Exception {
		Activity classify = classifyTab();
		// The classify page shows the district names as a single text joined by double tabs, so
		// the whole string is matched.
		assertTrue(AppRun.texts(classify).contains("福田区\t\t南山区\t\t罗湖区"));
		Activity areas = AppRun.tapText(classify, "商圈");
		assertTrue(AppRun.texts(areas).containsAll(asList("商圈选择", "福田区", "华强北", "车公庙", "南山区", "海岸城", "罗湖区", "东门")));

		Activity list = AppRun.tapText(areas, "华强北");
		assertTrue(AppRun.texts(list).contains("华强北商家列表"));
		assertEquals(asList("优品生活超市", "湘味小馆"), AppRun.column(merchants(list), R.id.textview_item_merchant_name));
	}
}
