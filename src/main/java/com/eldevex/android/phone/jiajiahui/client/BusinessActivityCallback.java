/*
 * Handles the reply to a business-activity list request for the home page. On success it caches
 * the reply when it holds a list, then either replaces or extends the activity's list, depending
 * on isRefresh. It then shows either the list or an empty-state panel and decides whether more
 * pages can be loaded. On failure it dismisses the loading dialog, and for connect errors it
 * resets the screen or steps the paging back.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.config.AppConfig;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.ResponseHelper;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

final class BusinessActivityCallback implements RequestCallback {
	final HomePageActivity activity;
	private final String keyword;
	private final Handler handler;
	private final Boolean isRefresh;
	
	BusinessActivityCallback(HomePageActivity activity, String keyword,
			Boolean isRefresh, Handler handler) {
		this.activity = activity;
		this.keyword = keyword;
		this.isRefresh = isRefresh;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(String response){
		String listXmlString = StringUtil.getXmlValue(response,"BusinessActivitieList");
		// The cache key uses "ALL" in place of an empty keyword, so unfiltered results share one
		// entry; a reply with no list content is not cached.
		if (!TextUtils.isEmpty(listXmlString)) {
			//缓存首页列表到BusinessActivityList
			ResponseHelper.saveResponse(activity, "BL_GetBusinessActivitieList",
					TextUtils.isEmpty(keyword) ? "ALL" : keyword,activity.isRefreshing,response);
		}
		// 把返回的商家列表填充到list
		if (isRefresh) {
			// A refresh swaps in the freshly parsed page, while a load-more appends to the
			// existing list, so activityList must already be set before a load-more reply arrives.
			activity.activityList = XmlResponseParser.parseBusinessActivities(response);
		} else {
			ArrayList list = XmlResponseParser.parseBusinessActivities(response);
			activity.activityList.addAll(list);
		}
		
		if (activity.activityList != null && activity.activityList.size() != 0) {
			activity.listView.setVisibility(View.VISIBLE);
			activity.refreshLayout.setVisibility(View.GONE);
			
			//更新分享数据
			HomePageActivity.showActivities(activity, activity.activityList);
			
			activity.isRequesting = true;

			UiHelper.refreshListView(activity.listView);

			// 根据取得的记录数判断是否全部加载完毕，取消加载更多进度条
			AppConfig appConfig = AppConfig.getInstance();
			if (appConfig.offline) {
				activity.loadContent();
				// Offline, the page index is rebuilt from the list size by integer division: 25
				// items with pageSize 10 give pageIndex 2.
				activity.pageIndex = activity.activityList.size()
						/ activity.pageSize;
			} else {
				// A list shorter than pageSize times pageIndex means the last page came back
				// short; with pageSize 10 and pageIndex 3, 27 items calls loadContent while 30
				// items enables pull-to-load.
				if (activity.activityList.size() < activity.pageSize
						* activity.pageIndex) {
					activity.loadContent();
				} else {
					activity.listView.setPullLoadEnable(true);
					activity.listView.setAutomaticLoadMore(true);
				}
				if (!isRefresh) {
					// After a load-more, the list is pointed at its new last item and message
					// what=1 is sent to the handler given at construction.
					activity.listView.setLastIndex(activity.activityList.size() - 1);
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} else {
					HomePageActivity.resetMoreLoading(activity);
				}
			}
		} else {
			activity.listView.setVisibility(View.GONE);
			activity.refreshLayout.setVisibility(View.VISIBLE);
			activity.notificationText.setText("暂时没有数据噢");
			HomePageActivity.resetReady(activity);
			activity.loadingDialog.dismiss();
		}
		
		// The dialog stays up after a successful list until merchantsLoaded is set.
		if(activity.merchantsLoaded){
			activity.loadingDialog.dismiss();
		}

		activity.isRequestingBusiness = false;
	}

	@Override
	public final void onError(String responseCode, String exceptionMsg){
		activity.loadingDialog.dismiss();
		// 通讯过程中出现了异常，提示用户并不再继续请求
		if (responseCode.equals("ERROR_CONNECT")) {
			UiHelper.showToast(activity, exceptionMsg);
			// Only the first page at the default size of 10 falls back to the tap-to-refresh
			// panel; any other page steps pageIndex back by one, for example from 3 to 2.
			if (activity.pageIndex == 1
					&& activity.pageSize == 10) {
				
				activity.listView.setVisibility(View.GONE);
				activity.refreshLayout.setVisibility(View.VISIBLE);
				activity.notificationText.setText("点击屏幕刷新");
				activity.isRequesting = false;
				activity.isRequestingBusiness = false;
			} else {
				activity.pageIndex -= 1;
			}
			
			UiHelper.refreshListView(activity.listView);
		} else if (responseCode.equals("NETWORK_ERROR")) {
			UiHelper.refreshListView(activity.listView);
			UiHelper.showToast(activity, "您的网络出错啦");
		} else { // 服务器端错误，弹出提示框
			new MessageDialog(activity, "错误提示", exceptionMsg);
		}
	}
}
