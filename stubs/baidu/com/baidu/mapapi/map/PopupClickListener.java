package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's PopupClickListener: told which of the shown popup's bitmaps was
 * clicked (0 for the first).
 */
public interface PopupClickListener {
	void onClickedPopup(int index);
}
