/*
 * Passes each touch event to the home page's gesture detector first, then lets the view handle it
 * and returns the view's own result.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.view.MotionEvent;
import android.view.View;

final class HomePageSecondTouchListener implements View.OnTouchListener {
	final HomePageActivity activity;

	HomePageSecondTouchListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return v.onTouchEvent(event);
	}
}
