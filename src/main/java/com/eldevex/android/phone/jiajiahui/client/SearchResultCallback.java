/*
 * Applies one page of search results to SearchActivity. On a refresh it replaces merchantListData,
 * otherwise it appends to it, then redraws through SearchActivity.showMerchants. It sets
 * pull-to-load-more by comparing the item count with pageSize * pageIndex, then either reveals the
 * result list or shows a not-found toast. On a load-more it records the last index and sends
 * message 1 to the supplied handler. Errors call refreshListView and show a toast or dialog
 * depending on the error type.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

final class SearchResultCallback
    implements RequestCallback
{

    final SearchActivity activity;
    private final Boolean isRefresh;
    private final Handler handler;

    SearchResultCallback(final SearchActivity searchactivity, final Boolean isRefresh, final Handler handler)
    {
        activity = searchactivity;
        this.isRefresh = isRefresh;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(final String response)
    {
        activity.loadingDialog.dismiss();
        // An empty MerchantList element skips parsing, but the paging and visibility checks below
        // still run against the data already held.
        if(!StringUtil.isEmpty(StringUtil.getXmlValue(response, "MerchantList")))
        {
            if(isRefresh.booleanValue())
            {
                activity.merchantListData = XmlResponseParser.parseMerchants(response);
            } else
            {
                ArrayList moreItems = XmlResponseParser.parseMerchants(response);
                activity.merchantListData.addAll(moreItems);
            }
            SearchActivity.showMerchants(activity, activity.isFirstPage, activity.merchantListData);
        }
        UiHelper.refreshListView(activity.merchantListView);
        // With pageSize 10 and pageIndex 2, 15 items disables both pull-to-load-more and automatic
        // loading, while 20 keeps both on. Null or empty data also disables them.
        if(activity.merchantListData != null && activity.merchantListData.size() < activity.pageSize * activity.pageIndex || activity.merchantListData == null || activity.merchantListData.size() == 0)
        {
            activity.merchantListView.setPullLoadMore(false);
            activity.merchantListView.setPullLoadEnable(false);
            activity.merchantListView.setAutomaticLoadMore(false);
        } else
        {
            activity.merchantListView.setPullLoadEnable(true);
            activity.merchantListView.setAutomaticLoadMore(true);
        }
        // The result list and the top view become visible only when there is data; otherwise the
        // suggestion panel keeps its current state.
        if(activity.merchantListData != null && activity.merchantListData.size() != 0)
        {
            activity.showContentLayout.setVisibility(View.GONE);
            activity.merchantListView.setVisibility(View.VISIBLE);
            activity.topView.setVisibility(View.VISIBLE);
        } else
        {
            UiHelper.showToast(activity, "未找到您所需要的东东哦");
        }
        if(!isRefresh.booleanValue())
        {
            // The size is read after the branch above, so when a load-more returns an empty
            // MerchantList the last index comes from the data already held.
            activity.merchantListView.setLastIndex(activity.merchantListData.size() - 1);
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    @Override
    public final void onError(final String errorType, final String errorMessage)
    {
        activity.loadingDialog.dismiss();
        // ERROR_CONNECT shows a fixed slow-network dialog instead of the server's message. Only
        // the two named error types call refreshListView.
        if(errorType.equals("ERROR_CONNECT"))
        {
        	UiHelper.refreshListView(activity.merchantListView);
            new MessageDialog(activity, "错误提示", "您的网速不太给力噢!");
        } else
        if(errorType.equals("NETWORK_ERROR"))
        {
            UiHelper.refreshListView(activity.merchantListView);
            UiHelper.showToast(activity, "您的网络出错啦");
        } else
        {
            new MessageDialog(activity, "错误提示", errorMessage);
        }
    }
}
