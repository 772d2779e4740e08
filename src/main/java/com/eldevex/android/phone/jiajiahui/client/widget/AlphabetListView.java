/*
 * Stacks three children in a FrameLayout: the list, a bar along the right edge, and a centered
 * square overlay that starts hidden. Touches on the bar and clicks on list items go to listener
 * classes that are constructed with this view. The list, overlay, index map, handler and hide task
 * are package-visible fields, so code in this package can reach them.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 带字母索引的列表: a ListView, a letter bar on the right and a centered overlay showing the
 * selected letter for 1.5 s.
 */
public class AlphabetListView extends FrameLayout {
	ListView listview;
	TextView overlay;
	/**
	 * Maps each letter to the position of its first item.
	 */
	HashMap alphabetIndex;
	/**
	 * new Handler() binds to the looper of the thread that runs the constructor, which is the main
	 * thread when the view is built from a layout.
	 */
	Handler handler = new Handler();
	HideOverlayTask hideOverlayTask = new HideOverlayTask(this);

	public AlphabetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The dp sizes below are multiplied by density: at density 2 the bar is 60 px wide and the
		// overlay is 160 px square.
		float density = getResources().getDisplayMetrics().density;
		listview = new ListView(context);
		listview.setOnItemLongClickListener(new AlphabetItemLongClickListener(this, null));
		// The order in which children are added fixes their getChildAt indexes: 0 is the list, 1
		// is the bar and 2 is the overlay.
		addView(listview);
		addView(new AlphabetBar(context, new AlphabetTouchListener(this)), new LayoutParams(
				(int) (30 * density), LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		overlay = new TextView(context);
		// setTextSize(40) is in sp.
		overlay.setTextSize(40);
		overlay.setTextColor(Color.WHITE);
		overlay.setBackgroundColor(0x99000000);
		overlay.setGravity(Gravity.CENTER);
		overlay.setVisibility(View.GONE);
		addView(overlay, new LayoutParams((int) (80 * density), (int) (80 * density), Gravity.CENTER));
	}

	public void setAlphabetIndex(HashMap alphabetIndex) {
		this.alphabetIndex = alphabetIndex;
	}

	public void setAdapter(ListAdapter adapter) {
		listview.setAdapter(adapter);
	}

	/**
	 * Each call wraps the given listener anew and replaces any earlier item click listener on the
	 * list.
	 */
	public void setOnItemClickListener(IndexSelectListener listener) {
		listview.setOnItemClickListener(new AlphabetItemClickListener(this, listener));
	}
}
