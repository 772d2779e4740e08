/*
 * Loads one page of merchant activities into MerchantActiveListActivity. A refresh replaces the
 * list, and a load-more appends to it. The list is then redrawn, paging is switched off once the
 * list is shorter than pageSize × pageIndex, and after a load-more message 1 is sent through the
 * given handler.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

/**
 * 商户活动回调
 * 
 */
final class MerchantActiveListCallback implements RequestCallback {
	final MerchantActiveListActivity activity;
	/**
	 * True for a full reload and false for a next page; it is unboxed in the ifs, so it must not
	 * be null.
	 */
	private final Boolean refresh;
	private final Handler handler;

	MerchantActiveListCallback(MerchantActiveListActivity activity, Boolean refresh, Handler handler) {
		this.activity = activity;
		this.refresh = refresh;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();

		if (refresh) {
			if (activity.activeList != null) {
				// The old list is emptied and dropped before the reply's list takes its place.
				activity.activeList.removeAll(activity.activeList);
				activity.activeList = null;
			}
			activity.activeList = XmlResponseParser.parseMerchantActives(response);
		} else {
			ArrayList moreItems = XmlResponseParser.parseMerchantActives(response);
			// Appending needs activeList to exist already, as it does after a first refresh.
			activity.activeList.addAll(moreItems);
		}

		activity.showActivities(activity.activeList);
		UiHelper.refreshListView(activity.listView);

		// 加载的数据少于分页数据
		if (activity.activeList.size() < activity.pageSize * activity.pageIndex) {
			activity.listView.setPullLoadMore(false);
			activity.listView.setPullLoadEnable(false);
			activity.listView.setAutomaticLoadMore(false);
		}

		if (!refresh) {
			// Points the list view at the newest last item so it can keep its position after the
			// appended rows.
			activity.listView.setLastIndex(activity.activeList.size() - 1);
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public final void onError(String errorCode, String errorMessage) {
		activity.loadingDialog.dismiss();
		new MessageDialog(activity, "错误提示", errorMessage);
	}

}
