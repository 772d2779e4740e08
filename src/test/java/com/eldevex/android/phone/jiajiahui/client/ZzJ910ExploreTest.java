package com.eldevex.android.phone.jiajiahui.client;

import android.app.Activity;
import android.view.View;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZzJ910ExploreTest {
	static void dump(String tag, Activity a) {
		System.out.println("== " + tag + " " + a.getClass().getSimpleName() + " " + AppRun.texts(a) + " toast=" + ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void area() throws Exception {
		IndexTabActivity tab = (IndexTabActivity) AppRun.home();
		tab.show(3);
		AppRun.settle();
		ClassifyActivity c = (ClassifyActivity) tab.getLocalActivityManager().getActivity("classify");
		c.findViewById(R.id.view_classify_business_area).performClick();
		Activity a = AppRun.settle();
		dump("areas", a);
		View hq = null;
		java.util.ArrayList<View> out = new java.util.ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(out, "华强北", View.FIND_VIEWS_WITH_TEXT);
		out.get(0).performClick();
		a = AppRun.settle();
		dump("arealist", a);
		ListView lv = (ListView) a.findViewById(R.id.pulldown_merchant_list);
		System.out.println("count " + lv.getCount() + " children " + lv.getChildCount());
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		a = AppRun.settle();
		dump("detail", a);
		for (int id : new int[] {R.id.relativelayout_product_merchant_address, R.id.relativelayout_product_merchant_telphone,
				R.id.relativelayout_merchant_detail_activity, R.id.linearlayout_merchant_detail_favorable, R.id.imageview_merchant_detail_card_type,
				R.id.relativelayout_merchant_activity_invite, R.id.relativelayout_merchant_activity_share, R.id.relativelayout_merchant_activity_collect}) {
			Activity d = AppRun.shown.get(AppRun.shown.size() - 1);
			d.findViewById(id).performClick();
			Activity t = AppRun.settle();
			Intent i = shadowOf(d).peekNextStartedActivity();
			dump("after " + d.getResources().getResourceEntryName(id), t);
			System.out.println("   next=" + shadowOf(d).getNextStartedActivity());
			if (t != d) { t.finish(); AppRun.settle(); }
		}
	}

	@Test
	public void zyh() throws Exception {
		IndexTabActivity tab = (IndexTabActivity) AppRun.home();
		tab.show(1);
		AppRun.settle();
		MineActivity m = (MineActivity) tab.getLocalActivityManager().getActivity("mine");
		dump("mine", m);
		((EditText) m.findViewById(R.id.edittext_login_username)).setText("demo");
		((EditText) m.findViewById(R.id.edittext_login_password)).setText("demo123");
		m.findViewById(R.id.button_login_submit).performClick();
		AppRun.settle();
		dump("mine2", m);
		View row = m.findViewById(1);
		System.out.println("row " + row);
		row.performClick();
		Activity a = AppRun.settle();
		dump("zyh", a);
	}
}
