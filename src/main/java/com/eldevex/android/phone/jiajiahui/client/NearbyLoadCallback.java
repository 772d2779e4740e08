/*
 * Applies one page of merchant results to NearbyActivity. On success it either replaces the
 * merchant list (refresh) or appends to it, then redraws the list. It turns pull-to-load-more on
 * or off by comparing the item count with pageCount * pageIndex, and on a load-more it sends
 * message 1 to the supplied handler. Empty results, connection errors and network errors replace
 * the list with a message layout; for the two error types this happens only while the static
 * NearbyActivity.loading flag is still false.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.Logger;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

final class NearbyLoadCallback implements RequestCallback{

	final NearbyActivity activity;
	/**
	 * This is a boxed Boolean that is read with booleanValue, so a null value would throw when a
	 * success arrives.
	 */
	private final Boolean isRefresh;
	private final Handler handler;
	

	NearbyLoadCallback(NearbyActivity nearbyactivity, Boolean isRefresh,
			Handler handler) {
		activity = nearbyactivity;
		this.isRefresh = isRefresh;
		this.handler = handler;
		
	}

	@Override
	public final void onSuccess(String response) {
        activity.loadingDialog.dismiss();
        activity.merchantList.setVisibility(View.VISIBLE);
        activity.refreshLayout.setVisibility(View.GONE);
        // An empty or absent RetData element skips parsing altogether; it shows the empty-data
        // layout and disables load-more.
        if (!StringUtil.isEmpty(StringUtil.getXmlValue(response, "RetData")))
        {
            if (isRefresh.booleanValue())
                activity.merchants = XmlResponseParser.parseMerchants(response);
            else
            {
                ArrayList moreItems = XmlResponseParser.parseMerchants(response);
                activity.merchants.addAll(moreItems);
            }
            Logger.info((new StringBuilder("商家列表 = (")).append(activity.pageIndex).append(" ").append(activity.merchants.size()).toString());
            if (activity.merchants != null && activity.merchants.size() != 0)
            {
                activity.showMerchants(activity.filterChanged, activity.merchants);
                // This flag records that a list has been shown. From then on, errors here and the
                // no-location case in NearbyHandler keep the list instead of switching to the
                // tap-to-refresh layout.
                NearbyActivity.loading = true;
                UiHelper.refreshListView(activity.merchantList);
                // Fewer items than a full set of pages means the server has no more to send. With
                // pageCount 10 and pageIndex 3, 27 items disables load-more, while 30 keeps it on.
                if (activity.merchants != null && activity.merchants.size() < activity.pageCount * activity.pageIndex || activity.merchants == null || activity.merchants.size() == 0)
                {
                    activity.disableLoadMore();
                    // The end-of-data toast appears only when the count equals the total of the
                    // earlier pages, meaning this page added nothing. With pageCount 10 and
                    // pageIndex 3, 20 items shows it and 27 does not.
                    if (activity.merchants.size() == activity.pageCount * activity.pageIndex - activity.pageCount)
                        UiHelper.showToast(activity, "没有更多数据了");
                } else
                {
                    activity.merchantList.setPullLoadEnable(true);
                    activity.merchantList.setAutomaticLoadMore(true);
                }
                if (!isRefresh.booleanValue())
                {
                    // On a load-more, the list is given the index of its last item, and message 1
                    // goes to the handler passed in at construction.
                    activity.merchantList.setLastIndex(activity.merchants.size() - 1);
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            } else
            {
                UiHelper.showToast(activity, "暂无数据");
                activity.merchantList.setVisibility(View.GONE);
                activity.refreshLayout.setVisibility(View.VISIBLE);
                activity.descriptionText.setText("暂时没有数据噢!");
                // This empty-data layout is not clickable, unlike the tap-to-refresh layout used
                // for errors.
                activity.refreshLayout.setClickable(false);
            }
        } else
        {
            UiHelper.showToast(activity, "暂无数据");
            activity.merchantList.setVisibility(View.GONE);
            activity.refreshLayout.setVisibility(View.VISIBLE);
            activity.descriptionText.setText("暂时没有数据噢!");
            activity.refreshLayout.setClickable(false);
            activity.disableLoadMore();
        }
	}

	@Override
	public final void onError(String errorType, String errorMessage) {
        activity.loadingDialog.dismiss();
        // ERROR_CONNECT toasts the server's message and NETWORK_ERROR toasts a fixed text. Both
        // call refreshListView and, while no list has loaded, show the clickable refresh layout.
        // Any other error shows a dialog and leaves the list as it is.
        if (errorType.equals("ERROR_CONNECT"))
        {
            UiHelper.showToast(activity, errorMessage);
            if (!NearbyActivity.loading)
            {
                activity.merchantList.setVisibility(View.GONE);
                activity.classifyShow.setVisibility(View.GONE);
                activity.refreshLayout.setVisibility(View.VISIBLE);
                activity.descriptionText.setText("点击屏幕刷新");
                activity.refreshLayout.setClickable(true);
            }
            UiHelper.refreshListView(activity.merchantList);
        } else
        if (errorType.equals("NETWORK_ERROR"))
        {
            UiHelper.refreshListView(activity.merchantList);
            UiHelper.showToast(activity, "您的网络出错啦");
            if (!NearbyActivity.loading)
            {
                activity.merchantList.setVisibility(View.GONE);
                activity.classifyShow.setVisibility(View.GONE);
                activity.refreshLayout.setVisibility(View.VISIBLE);
                activity.descriptionText.setText("点击屏幕刷新");
                activity.refreshLayout.setClickable(true);
            }
        } else
        {
            new MessageDialog(activity, "错误提示", errorMessage);
        }
	}
}
