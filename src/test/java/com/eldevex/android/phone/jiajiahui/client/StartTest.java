/*
 * Covers start-up and the tab host: the home page content, moving through all five tabs,
 * rebuilding the tab host from saved state, and what the welcome screen starts when there is no
 * network.
 */
package com.eldevex.android.phone.jiajiahui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsOnHomePageAndMovesToEachTab() throws Exception {
		IndexTabActivity tabs = (IndexTabActivity) AppRun.home();
		assertTrue(AppRun.texts(tabs).contains("新店开业送锅底"));
		// IndexTabActivity gives each tab its index as view id.
		String[] titles = { "我的", "商家", "分类", "更多", "商家活动" };
		for (int i = 0; i < titles.length; i++) {
			// Tapping (i + 1) % 5 visits tabs 1, 2, 3 and 4 and then 0, so the home tab is left
			// first and re-entered last, in the same order as titles.
			AppRun.tap((i + 1) % 5);
			assertEquals(titles[i], ((TextView) tabs.findViewById(R.id.textview_tab_title_view)).getText().toString());
			assertEquals((i + 1) % 5, IndexTabActivity.viewPager.getCurrentItem());
		}
	}

	@Test
	public void restoredTabHostKeepsItsPagesAndShowsTheHomePage() throws Exception {
		IndexTabActivity tabs = (IndexTabActivity) AppRun.home();
		// the system saves and destroys the tab host, then creates a new one from that state
		Instrumentation system = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		Bundle state = new Bundle();
		// Pause, save, stop and destroy are called in the order the system uses when it tears down
		// an activity whose state it keeps.
		system.callActivityOnPause(tabs);
		system.callActivityOnSaveInstanceState(tabs, state);
		system.callActivityOnStop(tabs);
		system.callActivityOnDestroy(tabs);
		ActivityController<IndexTabActivity> again = Robolectric.buildActivity(IndexTabActivity.class, tabs.getIntent()).create(state);
		// The home page is looked up right after create, before start and restore, and the
		// assertion below requires the very same instance afterwards.
		Activity home = again.get().getLocalActivityManager().getActivity("homePage");
		again.start().restoreInstanceState(state).postCreate(state).resume().visible();
		// The new host replaces the last entry of AppRun.shown so that later AppRun calls act on
		// it.
		AppRun.shown.set(AppRun.shown.size() - 1, again.get());
		AppRun.settle();
		assertSame(home, again.get().getLocalActivityManager().getActivity("homePage"));
		assertTrue(AppRun.texts(again.get()).contains("新店开业送锅底"));
	}

	@Test
	public void withoutNetworkOpensTabsAtOnce() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, setup() runs the welcome screen through resume, and the
		// next activity it starts must be the tab host.
		shadowOf(manager).setActiveNetworkInfo(null);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(IndexTabActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
