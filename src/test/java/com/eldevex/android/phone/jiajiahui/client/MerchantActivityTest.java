/*
 * Covers an activity's detail screen and a merchant's list of activities. The app is driven
 * through AppRun, and the intents it sends outside the app are read from AppRun.outside.
 * lastOutside returns the newest of these, so each check must directly follow the tap that sent
 * it. The first test registers a plain-text share target before it opens the detail.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** An activity's detail and its actions; a merchant's list of activities. */
@RunWith(RobolectricTestRunner.class)
public class MerchantActivityTest {
	static Intent lastOutside() {
		// Throws IndexOutOfBoundsException when nothing has been sent outside yet.
		return AppRun.outside.get(AppRun.outside.size() - 1);
	}

	@Test
	public void detailShowsTheActivityAndOpensMerchantMapDialAndShare() throws Exception {
		ResolveInfo weChat = new ResolveInfo();
		weChat.activityInfo = new ActivityInfo();
		weChat.activityInfo.packageName = "com.tencent.mm";
		weChat.activityInfo.name = "com.tencent.mm.ui.tools.ShareImgUI";
		// Registers an answer for a text/plain ACTION_SEND so that the share step has a target to
		// resolve.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), weChat);
		Activity detail = AppRun.tapRow(HomePageTest.home().listView, 2);
		List<String> texts = AppRun.texts(detail);
		assertTrue(texts.containsAll(asList("周末全场8.8折", "湘味小馆", "周六、周日到店消费全场8.8折，会员折上折。", "9.5折",
				"深圳市福田区华强北路1号", "0755-80000001")));
		// The validity period is checked by shape only: a four-digit year on each side of 至.
		assertTrue(texts.stream().anyMatch(t -> t.matches("有效期：\\d{4}-.+ 至 \\d{4}-.+")));
		ImageView picture = (ImageView) detail.findViewById(R.id.imageview_merchant_activity_picture);
		assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 48);
		AppRun.tap(R.id.relativelayout_product_merchant_telphone);
		assertEquals(Uri.parse("tel:0755-80000001"), lastOutside().getData());
		AppRun.tap(R.id.relativelayout_merchant_activity_share);
		// Sharing goes through a chooser, and the real send intent travels as the chooser's
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, lastOutside().getAction());
		Intent share = lastOutside().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("湘味小馆(深圳市)"));
		Activity map = AppRun.tap(R.id.button_title_right);
		assertTrue(map instanceof MapMerchantActivity);
		// The map is finished and settled so that the next tap lands on the detail again.
		map.finish();
		AppRun.settle();
		Activity merchant = AppRun.tap(R.id.relativelayout_merchant_activity_detail);
		assertTrue(AppRun.texts(merchant).containsAll(asList("商家详情", "湘味小馆", "地道湘菜，招牌剁椒鱼头。")));
	}

	@Test
	public void merchantsActivitiesPageAndOpenTheirDetail() throws Exception {
		HomePageActivity home = HomePageTest.home();
		CityTest.pick("广州市");
		// Row 1 of the 广州市 list leads to a merchant with more than ten activities, which the
		// paging checks below need.
		AppRun.tapRow(home.listView, 1);
		AppRun.tap(R.id.relativelayout_merchant_activity_detail);
		Activity list = AppRun.tap(R.id.relativelayout_merchant_detail_activity);
		ListView rows = (ListView) list.findViewById(R.id.pulldown_merchant_avtive_listview);
		assertEquals(10, AppRun.column(rows, R.id.textview_item_home_name).size());
		AppRun.loadMore(rows);
		List<String> titles = AppRun.column(rows, R.id.textview_item_home_name);
		// Counting distinct titles checks that the second page appended new rows rather than
		// repeating the first.
		assertEquals(11, titles.stream().distinct().count());
		assertEquals("新客首单立减10元", titles.get(10));
		AppRun.pullDown(rows);
		// A pull-down refresh must keep both loaded pages, in the same order.
		assertEquals(titles, AppRun.column(rows, R.id.textview_item_home_name));
		Activity detail = AppRun.tapRow(R.id.pulldown_merchant_avtive_listview, 2);
		assertTrue(AppRun.texts(detail).containsAll(asList("虾饺皇买二送一", "点两笼虾饺皇再送一笼。", "广州市越秀区北京路100号")));
		// opened from its merchant, the detail does not lead back to the merchant
		assertEquals(View.GONE, detail.findViewById(R.id.imageview_merchant_activity_arrow).getVisibility());
		// With its arrow hidden, tapping the merchant row leaves this detail in front.
		assertEquals(detail, AppRun.tap(R.id.relativelayout_merchant_activity_detail));
	}
}
