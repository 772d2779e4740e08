/*
 * Touch listener that lets the home page's gesture detector see each event and then returns the
 * view's own handling, so gestures are observed without taking touches from the view.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.view.MotionEvent;
import android.view.View;

final class HomePageTouchListener implements View.OnTouchListener {
	final HomePageActivity activity;
	HomePageTouchListener(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		activity.gestureDetector.onTouchEvent( event);
		return view.onTouchEvent( event);
	}
}
