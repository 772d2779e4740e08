package com.eldevex.android.phone.jiajiahui.client.widget;

import android.widget.AbsListView;

/**
 * Scroll listener that PullDownListView recognizes while the header or footer moves.
 */
public interface OnPullScrollListener extends AbsListView.OnScrollListener {
}
