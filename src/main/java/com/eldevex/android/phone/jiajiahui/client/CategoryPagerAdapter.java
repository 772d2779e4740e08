/*
 * Supplies IndexTabActivity's ViewPager with the views held in activity.decorViews, one page per
 * list entry. instantiateItem adds the view at an index to the pager and returns that same view as
 * the page key, so isViewFromObject is an identity check. destroyItem removes the view at the
 * index again. No state is saved or restored.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 类名: CategoryPagerAdapter
 * 用途: IndexTabActivity 的页面适配器
 */
final class CategoryPagerAdapter extends PagerAdapter {
	final IndexTabActivity activity;

	CategoryPagerAdapter(IndexTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void destroyItem(View container, int index, Object object) {
		((ViewPager) container).removeView((View) activity.decorViews.get(index));
	}

	@Override
	public final void finishUpdate(View container) {
		
	}

	@Override
	public final int getCount() {
		return activity.decorViews.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(View container, int index) {
		((ViewPager) container).addView((View) activity.decorViews.get(index));
		// The returned key is the view itself, which isViewFromObject compares against with ==.
		return activity.decorViews.get(index);
	}

	@Override
	public final boolean isViewFromObject(View view, Object view2) {
		return view == view2;
	}

	@Override
	public final void restoreState(Parcelable parcel, ClassLoader loader) {
		
	}

	@Override
	public final Parcelable saveState() {
		// Returning null means the pager keeps no adapter state across recreation.
		return null;
	}

	@Override
	public final void startUpdate(View view) {
		
	}
}
