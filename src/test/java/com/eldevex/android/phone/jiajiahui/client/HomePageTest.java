/*
 * Exercises the home tab. home() starts the app and keeps the tab host in the static tab field,
 * which tapType and the tests read to reach the embedded homePage activity and its type flipper.
 * The tests compare the list titles against SHENZHEN, the first page for the default city, and
 * switch city through CityTest.pick. One test redirects the app's server through the
 * jiajiahui.server system property. The @After method points that property back at AppRun's server
 * so later tests do not run against a dead port.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;

/** The home tab: merchant types, the city's activities, their paging, silent login, offline replies. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
	/**
	 * These are the expected titles of the default city's activities, in list order; several tests
	 * use them as the state after a successful load.
	 */
	static final List<String> SHENZHEN = asList("新店开业送锅底", "周末全场8.8折", "工作日观影特惠", "剁椒鱼头限时特价", "情侣套餐立减50元");
	/**
	 * It is set by home() and read by tapType, so home() must run first in every test that taps a
	 * type.
	 */
	static IndexTabActivity tab;

	static HomePageActivity home() throws Exception {
		tab = (IndexTabActivity) AppRun.home();
		return (HomePageActivity) tab.getLocalActivityManager().getActivity("homePage");
	}

	/** The activity titles of the home list, in order. */
	static List<String> titles(HomePageActivity home) {
		// Reads the title view of each visible row, so it depends on the item layout using
		// textview_item_home_name.
		return AppRun.column(home.listView, R.id.textview_item_home_name);
	}

	/** Taps the icon of the merchant type with this code in the type flipper. */
	static void tapType(String code) throws Exception {
		((ViewGroup) ((HomePageActivity) tab.getLocalActivityManager().getActivity("homePage")).flipper.findViewWithTag(code)).getChildAt(0).performClick();
		// This is called before returning so that the caller's assertions see the list after the
		// tap has been handled.
		AppRun.settle();
	}

	static void swipe(View view, float fromX, float toX) {
		// All three events share the down time t, step 20 ms apart and stay at y = 70; the tests
		// treat a 200 pixel move in either direction as one page flip.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 70, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 70, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 70, 0));
	}

	@After
	public void serverBack() throws Exception {
		// Restores the server property after every test, because
		// connectionErrorAndEmptyTypeShowThePanel points it at a port with no listener.
		System.setProperty("jiajiahui.server", AppRun.server().baseUrl());
	}

	@Test
	public void showsTypesInPagesOfThreeAndTheCitysNewestActivities() throws Exception {
		HomePageActivity home = home();
		List<String> texts = AppRun.texts(tab);
		assertTrue(texts.containsAll(asList("美食", "全部", "休闲娱乐")) && !texts.contains("购物"));
		AppRun.tap(home.findViewById(R.id.button_home_arrow_right));
		assertTrue(AppRun.texts(tab).contains("购物") && !AppRun.texts(tab).contains("美食"));
		// A rightward swipe (x from 20 to 220) goes back to the first page of types, and the
		// leftward swipe after it goes forward again.
		swipe(home.flipper, 20, 220);
		assertTrue(AppRun.texts(tab).contains("美食"));
		swipe(home.flipper, 220, 20);
		assertTrue(AppRun.texts(tab).contains("购物"));
		assertEquals(SHENZHEN, titles(home));
		ImageView icon = (ImageView) home.listView.getChildAt(1).findViewById(R.id.imageview_item_home_icon);
		// Checks that the second row's icon holds a bitmap 160 pixels wide.
		assertEquals(160, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void filtersByTypeRefreshesAndLoadsTheNextPage() throws Exception {
		HomePageActivity home = home();
		tapType("20");
		assertEquals(asList("工作日观影特惠"), titles(home));
		tapType("ALL");
		assertEquals(SHENZHEN, titles(home));
		CityTest.pick("广州市");
		// The 广州市 list fills a first page of 10 rows; loadMore then appends an 11th.
		assertEquals(10, titles(home).size());
		AppRun.loadMore(home.listView);
		assertEquals(11, titles(home).size());
		assertEquals("新客首单立减10元", titles(home).get(10));
		// a pull-down reloads every page seen so far
		AppRun.pullDown(home.listView);
		assertEquals(11, titles(home).size());
	}

	@Test
	public void connectionErrorAndEmptyTypeShowThePanel() throws Exception {
		HomePageActivity home = home();
		int port;
		// Binding port 0 gets a free port from the system; closing the socket at once leaves a
		// port nothing listens on, so requests to it fail to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		// Keeps the scheme and host of the base URL and replaces only its trailing :digits with
		// the closed port.
		System.setProperty("jiajiahui.server", AppRun.server().baseUrl().replaceFirst(":\\d+$", ":" + port));
		AppRun.pullDown(home.listView);
		assertEquals(View.VISIBLE, home.refreshLayout.getVisibility());
		assertEquals("点击屏幕刷新", home.notificationText.getText().toString());
		// The server must be restored before the panel is tapped, because that tap reloads the
		// list.
		serverBack();
		AppRun.tap(home.refreshLayout);
		assertEquals(View.GONE, home.refreshLayout.getVisibility());
		assertEquals(SHENZHEN, titles(home));
		AppRun.tap(home.findViewById(R.id.button_home_arrow_right));
		// Type 30 sits on the second flipper page, so the arrow is tapped first; it has no rows,
		// and the panel shows the empty-data text.
		tapType("30");
		assertEquals(View.VISIBLE, home.refreshLayout.getVisibility());
		assertEquals("暂时没有数据噢", home.notificationText.getText().toString());
	}

	@Test
	public void logsInWithSavedCredentialsBeforeLoading() throws Exception {
		// Credentials saved in these preference files make home() log in before the first load.
		PreferenceUtil.putPreference(RuntimeEnvironment.getApplication(), "PER_USER_ACCOUNT", "KEY_USER_ACCOUNT", "demo");
		PreferenceUtil.putPreference(RuntimeEnvironment.getApplication(), "PER_PASSWORD", "KEY_PASSWORD", "demo123");
		HomePageActivity home = home();
		assertTrue(MyApplication.getInstance().isLoggedIn());
		assertEquals("100001", MyApplication.getInstance().getMemberCode());
		assertEquals(SHENZHEN, titles(home));
	}

	@Test
	public void offlineAnswersFromTheSavedReplies() throws Exception {
		HomePageActivity home = home();
		// Opening and closing a detail while online gives the app a reply for that row to answer
		// with later when offline.
		AppRun.tapRow(home.listView, 2).finish();
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network sends the app to its saved replies; type 10 was never loaded
		// online, so it has none and shows the empty text.
		shadowOf(manager).setActiveNetworkInfo(null);
		tapType("10");
		assertEquals("暂时没有数据噢", home.notificationText.getText().toString());
		tapType("ALL");
		assertEquals(SHENZHEN, titles(home));
		// a detail seen online comes back whole; another one is built from its list row
		List<String> seen = AppRun.texts(AppRun.tapRow(home.listView, 2));
		assertTrue(seen.containsAll(asList("周末全场8.8折", "9.5折", "深圳市福田区华强北路1号")));
		AppRun.shown.get(AppRun.shown.size() - 1).finish();
		List<String> unseen = AppRun.texts(AppRun.tapRow(home.listView, 1));
		assertTrue(unseen.containsAll(asList("新店开业送锅底", "蜀香火锅", "无优惠")));
		assertFalse(unseen.contains("深圳市福田区车公庙泰然九路8号"));
	}
}
