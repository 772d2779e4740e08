/*
 * Inflates the footer layout and exposes three controls: the hint text, the content's bottom
 * margin used as the pull-up distance, and collapsing or expanding the content by setting its
 * height.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevex.android.phone.jiajiahui.client.R;

/**
 * 加载更多的底部. Pulling up grows the content's bottom margin; hide() collapses the content.
 */
public class PullDownFooter extends LinearLayout {
	private View content;
	private TextView hint;

	public PullDownFooter(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this);
		content = findViewById(R.id.xlistview_footer_content);
		hint = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
	}

	/**
	 * 0 normal, 1 ready (release to load), 2 loading.
	 */
	public void setState(int state) {
		// Any state other than 1 or 2 shows the normal hint.
		hint.setText(state == 2 ? "正在加载..." : state == 1 ? "松开载入更多" : "查看更多");
	}

	public int getBottomMargin() {
		// The cast needs the content's parent in the layout to be a LinearLayout; otherwise it
		// throws ClassCastException.
		return ((LayoutParams) content.getLayoutParams()).bottomMargin;
	}

	public void setBottomMargin(int height) {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		// Negative distances become 0, so dragging back past the start never gives a negative
		// margin.
		lp.bottomMargin = Math.max(height, 0);
		content.setLayoutParams(lp);
	}

	public void hide() {
		// A height of 0 hides the content while the footer view stays in the list; show() gives
		// the content back its natural height.
		setContentHeight(0);
	}

	public void show() {
		setContentHeight(LayoutParams.WRAP_CONTENT);
	}

	private void setContentHeight(int height) {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.height = height;
		content.setLayoutParams(lp);
	}
}
