/*
 * Holds the left, right and content text views of one strategy row so getView finds them only once
 * per inflated row.
 */
package com.eldevex.android.phone.jiajiahui.client.adapter;

import android.widget.TextView;

final class FavorableStrategyViewHolder {
	final FavorableStrategyAdapter adapter;
	// 左侧
	TextView left;
	// 右侧
	TextView right;
	// 内容
	TextView content;

	FavorableStrategyViewHolder(FavorableStrategyAdapter adapter) {
		this.adapter = adapter;
	}
}
