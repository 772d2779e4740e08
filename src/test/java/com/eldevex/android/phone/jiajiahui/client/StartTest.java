package com.eldevex.android.phone.jiajiahui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsOnHomePageAndMovesToEachTab() throws Exception {
		IndexTabActivity tabs = (IndexTabActivity) AppRun.home();
		assertTrue(AppRun.texts(tabs).contains("新店开业送锅底"));
		// IndexTabActivity gives each tab its index as view id.
		String[] titles = { "我的", "商家", "分类", "更多", "商家活动" };
		for (int i = 0; i < titles.length; i++) {
			AppRun.tap((i + 1) % 5);
			assertEquals(titles[i], ((TextView) tabs.findViewById(R.id.textview_tab_title_view)).getText().toString());
			assertEquals((i + 1) % 5, IndexTabActivity.viewPager.getCurrentItem());
		}
	}

	@Test
	public void withoutNetworkOpensTabsAtOnce() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(IndexTabActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
