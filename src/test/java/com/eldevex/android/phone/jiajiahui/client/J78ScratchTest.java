package com.eldevex.android.phone.jiajiahui.client;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class J78ScratchTest {
	static void p(String tag, Activity a) {
		System.out.println("== " + tag + " " + a.getClass().getSimpleName() + " " + AppRun.texts(a));
	}

	@Test
	public void explore() throws Exception {
		Activity tab = AppRun.home();
		p("home", tab);
		HomePageActivity home = (HomePageActivity) ((IndexTabActivity) tab).getLocalActivityManager().getActivity("homePage");
		System.out.println("flipper children " + HomePageActivity.flipper.getChildCount() + " shown " + HomePageActivity.flipper.getDisplayedChild());
		home.findViewById(R.id.button_home_arrow_right).performClick();
		AppRun.settle();
		System.out.println("after right: shown " + HomePageActivity.flipper.getDisplayedChild());
		// tap type 美食 (tag "10")
		View food = HomePageActivity.flipper.findViewWithTag("10");
		System.out.println("food view " + food);
		food.performClick();
		AppRun.settle();
		p("after 美食", tab);
		// tap row 1
		ListView lv = home.listView;
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Activity d = AppRun.settle();
		p("detail", d);
		d.findViewById(R.id.relativelayout_merchant_activity_detail).performClick();
		Activity md = AppRun.settle();
		p("merchant detail", md);
		md.finish();
		d = AppRun.settle();
		d.findViewById(R.id.relativelayout_product_merchant_address).performClick();
		Activity map = AppRun.settle();
		p("map", map);
		map.finish();
		d = AppRun.settle();
		d.findViewById(R.id.relativelayout_product_merchant_telphone).performClick();
		System.out.println("dial " + org.robolectric.Shadows.shadowOf(d).getNextStartedActivity());
		d.findViewById(R.id.relativelayout_merchant_activity_share).performClick();
		System.out.println("share " + org.robolectric.Shadows.shadowOf(d).getNextStartedActivity() + " toast " + ShadowToast.getTextOfLatestToast());
		d.finish();
		tab = AppRun.settle();
		// city list
		tab.findViewById(R.id.relativelayout_tab_top_city).performClick();
		Activity city = AppRun.settle();
		p("city", city);
	}

	@Test
	public void explore2() throws Exception {
		Activity tab = AppRun.home();
		p("home2", tab);
		tab.findViewById(2).performClick();
		AppRun.settle();
		Activity nearby = ((IndexTabActivity) tab).getLocalActivityManager().getActivity("nearby");
		p("nearby", nearby);
	}
}
