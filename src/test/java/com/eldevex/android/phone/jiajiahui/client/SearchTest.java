/*
 * Tests the merchant search screen opened by the tab host's left title button. search() types into
 * the box of the screen last shown and taps submit, and names() reads merchant names from the
 * result list. The tests cover a matching name, an empty keyword, a keyword found only in another
 * city, and saved keywords that filter as the user types and search again when tapped.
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

import java.util.List;

/** Searching merchants of the current city by name, and the saved keywords. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	static Activity search(String keyword) throws Exception {
		// The search screen is taken from the top of AppRun.shown, so it must be the last screen
		// shown when this is called.
		Activity search = AppRun.shown.get(AppRun.shown.size() - 1);
		AppRun.type(search, R.id.edittext_search_content, keyword);
		return AppRun.tap(R.id.button_search_submit);
	}

	static List<String> names(Activity search) {
		return AppRun.column((ListView) search.findViewById(R.id.pulldownlistview_search_show_search), R.id.textview_item_merchant_name);
	}

	@Test
	public void nameFindsTheCityMerchantWhichOpens() throws Exception {
		AppRun.home();
		AppRun.tap(R.id.button_tab_title_left);
		Activity search = search("火锅");
		assertEquals(asList("蜀香火锅"), names(search));
		assertTrue(AppRun.texts(search).containsAll(asList("全部分类", "离我最近", "蜀香火锅", "深圳市福田区车公庙泰然九路8号")));
		// Position 1 opens the first result, one past its index in names.
		Activity detail = AppRun.tapRow(R.id.pulldownlistview_search_show_search, 1);
		assertTrue(AppRun.texts(detail).containsAll(asList("商家详情", "蜀香火锅")));
	}

	@Test
	public void emptyKeywordIsRefusedAndOtherCitiesFindNothing() throws Exception {
		AppRun.home();
		AppRun.tap(R.id.button_tab_title_left);
		Activity search = AppRun.tap(R.id.button_search_submit);
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		// Neither a refused keyword nor an empty result brings up the results header.
		assertFalse(AppRun.texts(search).contains("全部分类"));
		search("老广茶楼");
		assertEquals("未找到您所需要的东东哦", ShadowToast.getTextOfLatestToast());
		assertFalse(AppRun.texts(search).contains("全部分类"));
	}

	@Test
	public void keywordsAreSavedOnceNewestFirstAndSearchAgain() throws Exception {
		AppRun.home();
		AppRun.tap(R.id.button_tab_title_left);
		search("湘味");
		search("湘味小馆");
		// Repeating a keyword keeps one copy and moves it to the front, which gives the order
		// checked below.
		search("湘味");
		// The test leaves search and reopens it, so the saved keywords are listed on a fresh
		// screen.
		MerchantDetailTest.back();
		Activity search = AppRun.tap(R.id.button_tab_title_left);
		AppRun.type(search, R.id.edittext_search_content, "湘");
		// Settling lets the keyword filter run before the list is read; the prefix 湘 matches both
		// saved keywords, and 湘味小 matches one.
		AppRun.settle();
		ListView keys = (ListView) search.findViewById(R.id.listview_search_show_search_key);
		assertEquals(asList("湘味", "湘味小馆"), AppRun.column(keys, R.id.textview_search_item_key));
		AppRun.type(search, R.id.edittext_search_content, "湘味小");
		AppRun.settle();
		assertEquals(asList("湘味小馆"), AppRun.column(keys, R.id.textview_search_item_key));

		// Tapping saved keyword row 0 searches for it, and the results appear on the same screen.
		AppRun.tapRow(R.id.listview_search_show_search_key, 0);
		assertEquals(asList("湘味小馆"), names(search));
	}
}
