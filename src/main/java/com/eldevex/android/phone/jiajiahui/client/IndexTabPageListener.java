/*
 * Keeps IndexTabActivity in step with its ViewPager: a newly selected page is passed to show()
 * unless fromTabClick is set, so tab-click changes skip this call; scroll callbacks do nothing.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.support.v4.view.ViewPager;

final class IndexTabPageListener implements ViewPager.OnPageChangeListener {
	final IndexTabActivity activity;

	IndexTabPageListener(IndexTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		if (!activity.fromTabClick)
			activity.show(position);
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}
}
