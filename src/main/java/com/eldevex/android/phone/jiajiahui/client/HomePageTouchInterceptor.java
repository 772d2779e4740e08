/*
 * Touch listener that feeds each event to the home page's gesture detector and returns its result,
 * so the view handles an event itself only when the detector does not consume it.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.view.MotionEvent;
import android.view.View;

final class HomePageTouchInterceptor implements View.OnTouchListener {
	final HomePageActivity activity;
	HomePageTouchInterceptor(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent( event);
	}
}
