package com.eldevex.android.phone.jiajiahui.client;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class J1213ScratchTest {
	@Test
	public void explore() throws Exception {
		IndexTabActivity tab = (IndexTabActivity) AppRun.home();
		AppRun.tap(4);
		Activity more = tab.getLocalActivityManager().getActivity("more");
		System.out.println("MORE " + AppRun.texts(more));
		ListView list = (ListView) more.findViewById(R.id.listview_more_list);
		list.performItemClick(null, 0, 0);
		AppRun.settle();
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 5, 5);
		AppRun.settle();
		System.out.println("OUT " + AppRun.outside);
		AppRun.tap(R.id.button_tab_title_right);
		System.out.println("DLG " + AppRun.texts(tab));
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888);
		b.setPixel(3, 3, 0xff123456);
		java.io.File f = new java.io.File("/tmp/j1213/x.png");
		java.io.FileOutputStream o = new java.io.FileOutputStream(f);
		b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
		o.close();
		android.graphics.Bitmap c = android.graphics.BitmapFactory.decodeFile(f.getPath());
		System.out.println("PIX " + Integer.toHexString(c.getPixel(3, 3)) + " " + f.length());
	}
}
