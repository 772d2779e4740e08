/*
 * Checks city handling end to end through AppRun. The title bar and the home page follow the city
 * picked from the indexed list, and a failed location can be retried. A restart in another city
 * offers a switch, and the saved preferences and home content are checked after each answer. The
 * location property decides which city the app is told it is in, and restartIn changes it between
 * starts.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The city list, the location fix and the city-change dialog. */
@RunWith(RobolectricTestRunner.class)
public class CityTest {
	/**
	 * The system property whose value the app's location step reports as the current city; setting
	 * it steers where the phone appears to be.
	 */
	static final String LOCATED = "jiajiahui.location.city";

	static ListView cities(Activity list) {
		// Child 0 of the AlphabetListView is its ListView, since that is added first in its
		// constructor; child 1 is the letter bar and child 2 the overlay.
		return (ListView) ((ViewGroup) list.findViewById(R.id.mylistview)).getChildAt(0);
	}

	/** Opens the city list from the title bar and taps the city with this name. */
	static void pick(String name) throws Exception {
		ListView cities = cities(AppRun.tap(R.id.relativelayout_tab_top_city));
		// The row index comes from the name column. It matches the position only when every row
		// has a name view and the row is on screen for getChildAt.
		int row = AppRun.column(cities, R.id.textview_airport_item_name).indexOf(name);
		cities.performItemClick(cities.getChildAt(row), row, row);
		AppRun.settle();
	}

	static String title(Activity tab) {
		return ((TextView) tab.findViewById(R.id.textview_tab_title_city)).getText().toString();
	}

	static String saved(String file, String key) {
		// Reads a stored preference, or "" when the key is absent.
		return (String) PreferenceUtil.getPreference(RuntimeEnvironment.getApplication(), file, key, "");
	}

	/** Starts the app again as a new process does, which has no fix yet, with the phone now in city. */
	static IndexTabActivity restartIn(String city) throws Exception {
		System.setProperty(LOCATED, city);
		// The application object outlives AppRun.start(), so its location and login are cleared by
		// hand.
		MyApplication.getInstance().setLocation(null);
		MyApplication.getInstance().setLoggedIn(false);
		return (IndexTabActivity) AppRun.start();
	}

	/** Answers the city-change dialog with its button which and lets the app settle. */
	static void answer(String message, int which) throws Exception {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Finds the dialog by its title among all shown dialogs, asserts its message, then
			// taps the given button.
			if (dialog.isShowing() && dialog instanceof AlertDialog && "切换当前城市".contentEquals(shadowOf((AlertDialog) dialog).getTitle())) {
				assertEquals(message, shadowOf((AlertDialog) dialog).getMessage().toString());
				((AlertDialog) dialog).getButton(which).performClick();
				AppRun.settle();
				return;
			}
		}
		throw new AssertionError("no city-change dialog");
	}

	static void touchLetter(View bar, int action, int letter) {
		// The event's y is the middle of slice letter out of 27, so the bar's truncation lands on
		// that letter: letter 7 gives 7.5/27 of the height, index 7, and "G".
		long t = SystemClock.uptimeMillis();
		// the bar draws "热" then A to Z, each in an equal share of its height
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, bar.getHeight() * (letter + 0.5f) / 27, 0));
	}

	/**
	 * System properties outlive a test, and AppRun writes its default location only when the city
	 * property is null, so the city is put back here.
	 */
	@After
	public void backInShenzhen() {
		System.setProperty(LOCATED, "深圳市");
	}

	@Test
	public void listsSortedCitiesWithAnIndexAndMakesThePickedOneTheAppsCity() throws Exception {
		HomePageActivity home = HomePageTest.home();
		assertEquals("深圳市", title(HomePageTest.tab));
		assertEquals("深圳市", saved("PER_CITY", "KEY_CITY"));
		Activity list = AppRun.tap(R.id.relativelayout_tab_top_city);
		assertTrue(AppRun.texts(list).contains("当前定位城市：深圳市"));
		ListView cities = cities(list);
		// Rows are sorted by initial letter, which is shown in the alpha column.
		assertEquals(asList("北京市", "广州市", "深圳市"), AppRun.column(cities, R.id.textview_airport_item_name));
		assertEquals(asList("B", "G", "S"), AppRun.column(cities, R.id.textview_airport_item_alpha));
		ViewGroup index = (ViewGroup) list.findViewById(R.id.mylistview);
		TextView overlay = (TextView) index.getChildAt(2);
		// Index 7 is G, and G is the second row, at position 1.
		touchLetter(index.getChildAt(1), MotionEvent.ACTION_DOWN, 7);
		assertEquals(1, cities.getSelectedItemPosition());
		assertEquals("G", overlay.getText().toString());
		touchLetter(index.getChildAt(1), MotionEvent.ACTION_MOVE, 19);
		assertEquals(2, cities.getSelectedItemPosition());
		assertEquals("S", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Letting 1.5 s of main-looper time pass runs the step that hides the overlay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.GONE, overlay.getVisibility());
		cities.performItemClick(cities.getChildAt(1), 1, 1);
		AppRun.settle();
		assertEquals("广州市", title(HomePageTest.tab));
		assertEquals("广州市", saved("PER_CITY", "KEY_CITY"));
		// After the pick, the home page shows Guangzhou's offers and no longer the Shenzhen one.
		assertEquals("早茶点心第二份半价", HomePageTest.titles(home).get(0));
		assertTrue(!HomePageTest.titles(home).contains("周末全场8.8折"));
	}

	@Test
	public void locatesAgainAfterAFailure() throws Exception {
		// An empty city makes the location step fail. home() still ends on the city list, which
		// now shows the failure.
		System.setProperty(LOCATED, "");
		Activity list = AppRun.home();
		assertTrue(AppRun.texts(list).containsAll(asList("定位失败", "重新定位")));
		System.setProperty(LOCATED, "深圳市");
		// Once a city is set again, the retry button obtains a location, and tapping the located
		// row makes that city the title-bar city.
		assertTrue(AppRun.texts(AppRun.tap(R.id.button_city_location)).contains("当前定位城市：深圳市"));
		assertEquals("深圳市", title(AppRun.tap(R.id.relativelayout_location_mycity)));
	}

	@Test
	public void savesTheFixAndOffersToSwitchToANewCity() throws Exception {
		AppRun.home();
		// The first location is stored under PER_LOCATION.
		assertEquals("22.5431", saved("PER_LOCATION", "KEY_LATITUDE"));
		assertEquals("114.0579", saved("PER_LOCATION", "KEY_LONGITUDE"));
		assertEquals("广东省深圳市福田区深南大道", saved("PER_LOCATION", "KEY_ADDR"));
		// The stored city stays Shenzhen while the new location says Guangzhou, which raises the
		// dialog.
		IndexTabActivity tab = restartIn("广州市");
		answer("检测到当前城市发生了变化,是否将\"广州市\"设置为当前城市?", DialogInterface.BUTTON_POSITIVE);
		assertEquals("广州市", title(tab));
		assertEquals("广州市", saved("PER_CITY", "KEY_CITY"));
		HomePageActivity home = (HomePageActivity) tab.getLocalActivityManager().getActivity("homePage");
		assertEquals("早茶点心第二份半价", HomePageTest.titles(home).get(0));
	}

	@Test
	public void declinedSwitchKeepsTheCityAndLaterPicksStillReload() throws Exception {
		// An account and password are saved before the start, so this run begins with stored
		// credentials.
		PreferenceUtil.putPreference(RuntimeEnvironment.getApplication(), "PER_USER_ACCOUNT", "KEY_USER_ACCOUNT", "demo");
		PreferenceUtil.putPreference(RuntimeEnvironment.getApplication(), "PER_PASSWORD", "KEY_PASSWORD", "demo123");
		AppRun.home();
		IndexTabActivity tab = restartIn("广州市");
		// BUTTON_NEUTRAL declines the switch.
		answer("检测到当前城市发生了变化,是否将\"广州市\"设置为当前城市?", DialogInterface.BUTTON_NEUTRAL);
		assertEquals("深圳市", title(tab));
		assertEquals("深圳市", saved("PER_CITY", "KEY_CITY"));
		HomePageActivity home = (HomePageActivity) tab.getLocalActivityManager().getActivity("homePage");
		assertEquals(HomePageTest.SHENZHEN, HomePageTest.titles(home));
		// After the declined switch, a later manual pick must still reload the home page.
		pick("广州市");
		assertEquals("早茶点心第二份半价", HomePageTest.titles(home).get(0));
	}
}
