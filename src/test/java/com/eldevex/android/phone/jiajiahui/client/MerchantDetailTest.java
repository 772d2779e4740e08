/*
 * Opens merchant details from the classify tab and checks what they show, the screens each row
 * leads to and the intents sent outside the app. It also adds and removes a favourite. detail()
 * reuses ClassifyTest.tapGroup without restarting, so each test first sets up the app and its
 * login through MineMenuTest.demo, MineLoginTest.register or AppRun.home. back() taps the title
 * bar's left button to return to the detail between rows.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Merchant detail: what it shows, its rows, and favourites. */
@RunWith(RobolectricTestRunner.class)
public class MerchantDetailTest {
	/** From the classify tab, opens the first merchant of this child type of the group at row. */
	static Activity detail(int row, String child) throws Exception {
		// Tab 3 is the classify tab, reached here without AppRun.home so that the login state set
		// up by the caller survives.
		Activity classify = ((IndexTabActivity) AppRun.tap(3)).getLocalActivityManager().getActivity("classify");
		ClassifyTest.tapGroup(classify, row);
		AppRun.tapText(classify, child);
		// Rows are counted with one leading row, so row 1 is the first merchant; MerchantListTest
		// likewise taps row 11 for the eleventh name.
		return AppRun.tapRow(R.id.pulldown_merchant_list, 1);
	}

	static Activity back() throws Exception {
		return AppRun.tap(R.id.button_title_left);
	}

	static Intent lastOutside() {
		return AppRun.outside.get(AppRun.outside.size() - 1);
	}

	@Test
	public void detailShowsTheMerchantAndItsRowsOpenTheirScreens() throws Exception {
		MineMenuTest.demo();
		Activity detail = detail(0, "中餐");
		List<String> texts = AppRun.texts(detail);
		assertTrue(texts.containsAll(asList("商家详情", "湘味小馆", "地道湘菜，招牌剁椒鱼头。", "人均：58元", "9.5",
				"可刷卡", "有Wifi", "无停车场", "深圳市福田区华强北路1号", "0755-80000001")));
		assertTrue(texts.contains("营业时间：10:00-22:00\n\n交通：地铁1号线华强路站A出口"));
		// The card's expiry line sits two texts after the member discount 9.5, so this offset
		// depends on the layout order.
		assertTrue(texts.get(texts.indexOf("9.5") + 2).startsWith("有效期至: 20"));
		assertNotNull(((ImageView) detail.findViewById(R.id.imageview_merchant_detail_picture)).getDrawable());

		Activity map = AppRun.tap(R.id.relativelayout_product_merchant_address);
		// The map receives the merchant's position as a "latitude,longitude" string in degrees.
		assertEquals("22.5455,114.0915", map.getIntent().getStringExtra("LOCATION"));
		back();
		AppRun.tap(R.id.relativelayout_product_merchant_telphone);
		assertEquals("tel:0755-80000001", lastOutside().getDataString());
		assertTrue(AppRun.texts(AppRun.tap(R.id.relativelayout_merchant_detail_activity)).containsAll(asList("商家活动列表", "周末全场8.8折", "剁椒鱼头限时特价")));
		back();
		assertTrue(AppRun.texts(AppRun.tap(R.id.linearlayout_merchant_detail_favorable)).containsAll(asList("会员优惠", "湘味小馆", "1~199", "9.5", "200~999", "9", "1000以上", "8.5")));
		back();
		assertTrue(AppRun.texts(AppRun.tap(R.id.imageview_merchant_detail_card_type)).containsAll(asList("银卡", "湘味小馆")));
		back();

		AppRun.tap(R.id.relativelayout_merchant_activity_invite);
		// Item 1 of the invite dialog is the one that sends an SMS intent carrying the merchant
		// name in sms_body.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppRun.settle();
		assertEquals("vnd.android-dir/mms-sms", lastOutside().getType());
		assertTrue(lastOutside().getStringExtra("sms_body").contains("湘味小馆"));
		ResolveInfo weChat = new ResolveInfo();
		weChat.activityInfo = new ActivityInfo();
		weChat.activityInfo.packageName = "com.tencent.mm";
		weChat.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
		// With one share target registered for text/plain, the share intent is sent to that
		// package, which is checked below.
		shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), weChat);
		AppRun.tap(R.id.relativelayout_merchant_activity_share);
		Intent share = lastOutside().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.tencent.mm", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("湘味小馆"));
	}

	@Test
	public void favouriteIsSetAndAfterAskingUnset() throws Exception {
		MineLoginTest.register(MineLoginTest.mine());
		Activity detail = detail(2, "超市");
		assertTrue(AppRun.texts(detail).containsAll(asList("优品生活超市", "收藏")));
		assertFalse("no card, no member block", AppRun.texts(detail).contains("9.5"));
		AppRun.tap(R.id.relativelayout_merchant_detail_activity);
		// A merchant with no activities raises a toast instead of opening the activity list.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

		AppRun.tap(R.id.relativelayout_merchant_activity_collect);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		back();
		detail = AppRun.tapRow(R.id.pulldown_merchant_list, 1);
		assertTrue("the server holds it", AppRun.texts(detail).contains("取消收藏"));
		AppRun.tap(R.id.relativelayout_merchant_activity_collect);
		assertTrue(AppRun.texts(detail).contains("是否要取消对\"优品生活超市\"的收藏?"));
		// The neutral button closes the prompt and keeps the favourite.
		AppRun.tapDialog(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(AppRun.texts(detail).contains("取消收藏"));
		AppRun.tap(R.id.relativelayout_merchant_activity_collect);
		AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.texts(detail).contains("收藏"));
	}

	@Test
	public void favouriteWithoutLoginAsksAndOpensMine() throws Exception {
		IndexTabActivity tab = (IndexTabActivity) AppRun.home();
		Activity detail = detail(0, "中餐");
		AppRun.tap(R.id.relativelayout_merchant_activity_collect);
		assertTrue(AppRun.texts(detail).contains("您还未登录小鹿喔~,请登录后重试,是否现在登录?"));
		// Accepting the prompt finishes the detail and brings back the merchant list beneath it;
		// back then leaves the list for the tab host, which shows Mine logged out.
		assertTrue(AppRun.tapDialog(DialogInterface.BUTTON_POSITIVE) instanceof MerchantListActivity);
		assertTrue(detail.isFinishing());
		back();
		assertTrue(AppRun.texts(tab).containsAll(asList("我的", "快速登录")));
	}
}
