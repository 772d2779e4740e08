/*
 * Loads one page of merchants into MerchantListActivity. A refresh replaces merchantList, and a
 * load-more appends to it. The list is then pushed to the view, paging is switched off once the
 * list falls short of pageSize × pageIndex, and after a load-more the last index is set and
 * message 1 is sent through the handler. Errors also undo the page step taken by a load-more.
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
 * 商家列表回调
 * 
 */
final class MerchantListCallback implements RequestCallback {
	final MerchantListActivity activity;
	/**
	 * Decides between replacing and appending on success and whether pageIndex is rolled back on
	 * error; it is unboxed, so it must not be null.
	 */
	private final Boolean refresh;
	private final Handler handler;

	MerchantListCallback(MerchantListActivity activity, Boolean refresh, Handler handler) {
		this.activity = activity;
		this.refresh = refresh;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(String response) {
		activity.loadingDialog.dismiss();
		if (refresh) {
			if (activity.merchantList != null) {
				// The old list is emptied and set to null before the parsed one replaces it.
				activity.merchantList.removeAll(activity.merchantList);
				activity.merchantList = null;
			}
			activity.merchantList = XmlResponseParser.parseMerchants(response);
		} else {
			ArrayList moreItems = XmlResponseParser.parseMerchants(response);
			// Appending relies on merchantList having been set by an earlier refresh.
			activity.merchantList.addAll(moreItems);
		}

		// A static helper takes both the activity and its list and updates the merchant list view.
		MerchantListActivity.updateMerchants(activity, activity.merchantList);
		UiHelper.refreshListView(activity.merchantListView);

		// 加载的数据少于分页数据
		if (activity.merchantList.size() < activity.pageSize * activity.pageIndex) {
			activity.merchantListView.setPullLoadMore(false);
			activity.merchantListView.setPullLoadEnable(false);
			activity.merchantListView.setAutomaticLoadMore(false);
		}

		if (!refresh) {
			activity.merchantListView.setLastIndex(activity.merchantList.size() - 1);

			// The handler receives message 1 after the new last index is set, so whatever it does
			// sees the appended rows.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public final void onError(String errorCode, String errorMessage) {
		activity.loadingDialog.dismiss();
		// a failed load-more gives its page back, so that the next one asks for it again
		if (!refresh) {
			activity.pageIndex--;
		}
		// A network error only resets the list view's loading state, with no dialog.
		if (errorCode.equals("NETWORK_ERROR")) {
			UiHelper.refreshListView(activity.merchantListView);
		} else {
			new MessageDialog(activity, "错误提示", errorMessage);
		}
	}

}
