/*
 * Walks the logged-in Mine tab's menu rows through Robolectric and checks each screen a row opens
 * against either the demo member's data or a newly registered member's empty state. Every test
 * starts from MineLoginTest.mine(), then logs in the demo account through demo() or registers a
 * new member, and taps rows by their visible label. List contents are read column by column with
 * AppRun.column and rows are opened with AppRun.tapRow, so values read on one screen can be
 * compared with texts shown on the next.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.AdapterView;

import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The menu rows of the logged-in Mine tab (A16, A20-A23). */
@RunWith(RobolectricTestRunner.class)
public class MineMenuTest {
	/** The Mine page with the demo member logged in. */
	static Activity demo() throws Exception {
		Activity mine = MineLoginTest.mine();
		// The login happens on the same Mine activity, and that instance is returned, so callers
		// tap rows and read texts on the Mine page itself.
		MineLoginTest.logIn(mine, "demo", "demo123");
		return mine;
	}

	/** Taps the menu row with this label; returns the screen then shown. */
	static Activity row(Activity mine, String label) throws Exception {
		return AppRun.tapText(mine, label);
	}

	static AdapterView<?> list(Activity screen, int id) {
		// The cast is unchecked: a missing id gives null, which fails only when the caller reads
		// the list.
		return (AdapterView<?>) screen.findViewById(id);
	}

	@Test
	public void vipCardsListAndCardDetail() throws Exception {
		Activity cards = row(demo(), "金卡/银卡");
		assertTrue(AppRun.texts(cards).contains("我的会员卡"));
		// Names are read before any tap so they can be matched on the detail screen; containsAll
		// leaves their order and any extra cards free, and names.toString() shows the real list on
		// failure.
		List<String> names = AppRun.column(list(cards, R.id.listview_card_list), R.id.textview_item_card_name);
		assertTrue(names.toString(), names.containsAll(Arrays.asList("海岸牛排西餐厅", "湘味小馆")));
		// The first row's date is kept because the detail shows it after the validity label, and
		// row 0 is the row tapped next.
		String date = AppRun.column(list(cards, R.id.listview_card_list), R.id.textview_item_card_date).get(0);
		Activity card = AppRun.tapRow(R.id.listview_card_list, 0);
		List<String> texts = AppRun.texts(card);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(names.get(0), "有效期至：" + date)));
		// Either card level may appear, so whichever demo card sorts first passes.
		assertTrue(texts.contains("金卡") || texts.contains("银卡"));
	}

	@Test
	public void bestDiscountMerchants() throws Exception {
		Activity merchants = row(demo(), "最优惠");
		// The best-discount row reuses MerchantListActivity, titled with the same label as the
		// row.
		assertEquals(MerchantListActivity.class, merchants.getClass());
		assertTrue(AppRun.texts(merchants).containsAll(Arrays.asList("最优惠", "蜀香火锅", "海岸牛排西餐厅")));
	}

	@Test
	public void expenseRecordsRefreshAndOpenTheMerchant() throws Exception {
		Activity records = row(demo(), "消费记录");
		assertTrue(AppRun.texts(records).contains("我的消费记录"));
		AdapterView<?> list = list(records, R.id.pulldown_expense_record_listview);
		List<String> names = AppRun.column(list, R.id.textview_expense_record_name);
		assertTrue(names.toString(), names.containsAll(Arrays.asList("海岸牛排西餐厅", "湘味小馆")));
		assertTrue(AppRun.column(list, R.id.textview_expense_record_money).containsAll(Arrays.asList("256.00", "58.00")));
		// A pull-down refresh must reload the same rows, and comparing whole lists also checks
		// their order.
		AppRun.pullDown(list);
		assertEquals(names, AppRun.column(list, R.id.textview_expense_record_name));
		// Position 1 must open the merchant of names.get(0), one past its index in names.
		Activity merchant = AppRun.tapRow(R.id.pulldown_expense_record_listview, 1);
		assertEquals(MerchantDetailActivity.class, merchant.getClass());
		assertTrue(AppRun.texts(merchant).contains(names.get(0)));
	}

	@Test
	public void newMemberClaimsGiftAndTheBadgeGoes() throws Exception {
		Activity mine = MineLoginTest.mine();
		MineLoginTest.register(mine);
		// Tab ids equal tab indexes, so this goes to tab 0 and back to tab 1, Mine, before
		// checking for the gift row with its count of 1.
		AppRun.tap(0);
		AppRun.tap(1);
		assertTrue(AppRun.texts(mine).containsAll(Arrays.asList("礼品", "1")));
		Activity gifts = row(mine, "礼品");
		assertTrue(AppRun.texts(gifts).containsAll(Arrays.asList("我的礼品", "平台赠送", "禾星赠送", "未领取")));
		// Row 1 must be the platform gift, which the confirmation dialog names.
		AppRun.tapRow(R.id.listview_card_list, 1);
		assertTrue(AppRun.texts(gifts).contains("是否领取\"平台赠送\"的礼品?"));
		// Confirming claims the gift: a success toast appears and the row's status changes to
		// claimed.
		AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("礼品领取成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.texts(gifts).contains("已领取"));
		// a claimed gift asks nothing more
		AppRun.tapRow(R.id.listview_card_list, 1);
		assertFalse(AppRun.texts(gifts).contains("是否领取\"平台赠送\"的礼品?"));
		// Closing the gift screen and settling returns to Mine, where the count must be gone; the
		// check covers every text, so no other view on Mine may show exactly 1.
		gifts.finish();
		AppRun.settle();
		assertFalse(AppRun.texts(mine).contains("1"));
	}

	@Test
	public void newMemberHasNoCardsRecordsOrFavourites() throws Exception {
		Activity mine = MineLoginTest.mine();
		MineLoginTest.register(mine);
		// A new member's empty card and record lists end in a toast rather than a list screen,
		// while the favourites row leaves the tab host on top.
		row(mine, "金卡/银卡");
		assertEquals("您还没有会员卡哦", ShadowToast.getTextOfLatestToast());
		row(mine, "消费记录");
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(IndexTabActivity.class, row(mine, "收藏").getClass());
	}

	@Test
	public void favouritesOpenTheMerchant() throws Exception {
		Activity favourites = row(demo(), "收藏");
		assertTrue(AppRun.texts(favourites).contains("我的收藏"));
		String name = AppRun.column(list(favourites, R.id.listview_card_list), R.id.textview_item_merchant_name).get(0);
		Activity merchant = AppRun.tapRow(R.id.listview_card_list, 0);
		assertEquals(MerchantDetailActivity.class, merchant.getClass());
		assertTrue(AppRun.texts(merchant).contains(name));
	}

	@Test
	public void lastConsumptionSummary() throws Exception {
		Activity mine = MineLoginTest.mine();
		// what the last consumption saved
		PreferenceUtil.putPreference(mine, "PER_CONSUMP", "KEY_CONSUMP", "海岸牛排西餐厅\n米票序号：C0001");
		// The summary is written before login, under the same preference file and key that
		// ScanTest's consumption flow fills, and the row must show it unchanged, newline included.
		MineLoginTest.logIn(mine, "demo", "demo123");
		// The row's result is ignored because the summary appears on the Mine page, so texts are
		// read from mine.
		row(mine, "上一次记录");
		assertTrue(AppRun.texts(mine).containsAll(Arrays.asList("上一次消费", "海岸牛排西餐厅\n米票序号：C0001")));
	}
}
