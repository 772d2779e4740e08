/*
 * Inflates the header layout, treats its first child as the resizable container, and shows a hint
 * chosen by state. The header starts collapsed at height 0.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.R;

/**
 * 下拉刷新的头部. The visible height is the container's height; the content keeps its own
 * height and is clipped from the top.
 */
public class PullDownHeader extends LinearLayout {
	private View container;
	private TextView hint;

	public PullDownHeader(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.xlistview_header, this);
		container = getChildAt(0);
		hint = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		setVisiableHeight(0);
	}

	public int getVisiableHeight() {
		// After the constructor this is always 0 or more, because every write goes through the
		// clamping setter.
		return container.getLayoutParams().height;
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// Clamping at 0 lets callers pass a shrinking drag distance without checking whether it
		// has gone negative.
		lp.height = Math.max(height, 0);
		container.setLayoutParams(lp);
	}

	/**
	 * 0 normal, 1 ready (release to refresh), 2 refreshing.
	 */
	public void setState(int state) {
		// States other than 1 and 2 fall back to the pull-down hint.
		hint.setText(state == 2 ? "正在刷新..." : state == 1 ? "松开刷新数据" : "下拉刷新");
	}
}
