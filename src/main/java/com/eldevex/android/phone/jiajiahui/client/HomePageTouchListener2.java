/*
 * Feeds every touch on the view to HomePageActivity's gesture detector, then returns whatever the
 * view's normal onTouchEvent handling reports.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.view.MotionEvent;
import android.view.View;

final class HomePageTouchListener2 implements View.OnTouchListener {
	final HomePageActivity activity;

	HomePageTouchListener2(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return v.onTouchEvent(event);
	}
}
