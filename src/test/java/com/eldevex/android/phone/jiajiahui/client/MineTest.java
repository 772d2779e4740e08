package com.eldevex.android.phone.jiajiahui.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
	static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.requestFocus();
		shadowOf(a).setCurrentFocus(e);
		e.setText(text);
	}
	@Test
	public void logIn() throws Exception {
		IndexTabActivity tab = (IndexTabActivity) AppRun.home();
		AppRun.tap(1);
		Activity mine = tab.getLocalActivityManager().getActivity("mine");
		System.out.println("MINE1 " + AppRun.texts(mine));
		type(mine, R.id.edittext_login_username, "demo");
		type(mine, R.id.edittext_login_password, "demo123");
		mine.findViewById(R.id.button_login_submit).performClick();
		AppRun.settle();
		System.out.println("MINE2 " + AppRun.texts(mine) + " toast " + ShadowToast.getTextOfLatestToast());
		System.out.println("SHOWN " + AppRun.shown);
		for (int i = 0; i < 6; i++) {
			android.view.View row = mine.findViewById(i);
			if (row == null) continue;
			row.performClick();
			AppRun.settle();
			System.out.println("ROW" + i + " " + AppRun.shown + " " + AppRun.texts(AppRun.shown.get(AppRun.shown.size()-1)) + " toast " + ShadowToast.getTextOfLatestToast());
			if (AppRun.shown.size() > 1) { AppRun.shown.get(AppRun.shown.size()-1).finish(); AppRun.settle(); }
		}
	}
}
