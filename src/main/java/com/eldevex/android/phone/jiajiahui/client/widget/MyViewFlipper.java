/*
 * On every intercept check, finds the nearest ViewPager above its parent and tells it not to
 * intercept, then lets ViewFlipper decide as usual.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ViewFlipper;

/*
 * 重写onInterceptTouchEvent函数阻止上层的ViewPager获得触摸事件。
 * 当本视图内部发生滚动时， 父视图就不能接受滚动的触摸事件。
 */
public class MyViewFlipper extends ViewFlipper {

	public MyViewFlipper(Context context) {
		super(context);
	}

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		ViewParent vp = getParent();

		// The loop steps up before testing, so the direct parent is never checked. If no ViewPager
		// is found, vp ends as null and nothing is requested.
		while (vp != null) {
			vp = vp.getParent();
			if (vp instanceof ViewPager) {
				break;
			}
		}
		
		if (vp != null) {
			vp.requestDisallowInterceptTouchEvent(true);
		}

		return super.onInterceptTouchEvent(ev);
	}
}
