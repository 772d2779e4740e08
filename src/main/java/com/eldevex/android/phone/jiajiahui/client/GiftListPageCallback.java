/*
 * Applies one page of gifts to MineGiftListActivity. A refresh replaces giftList with the parsed
 * page, and any other load appends to it. The list is then shown and redrawn, and loading more is
 * switched off once the list falls short of the pages requested. An append also moves the list
 * view's last index to the final row and posts message 1 to the given handler.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

final class GiftListPageCallback
  implements RequestCallback
{
  final MineGiftListActivity activity;
  private final Handler handler;
  /**
   * Must not be null, because it is unboxed on every success.
   */
  private final Boolean refresh;

  GiftListPageCallback(MineGiftListActivity giftListActivity, Boolean refresh, Handler handler)
  {
    this.activity = giftListActivity;
    this.refresh = refresh;
    this.handler = handler;
  }

  @Override
  public final void onSuccess(String response)
  {
    this.activity.loadingDialog.dismiss();
    if (this.refresh.booleanValue())
    {
      this.activity.giftList = XmlResponseParser.parseGifts(response);
    }
    else
    {
      ArrayList list = XmlResponseParser.parseGifts(response);
      // Appending needs giftList to already hold a list from an earlier load.
      this.activity.giftList.addAll(list);
    }
    if (this.activity.giftList.size() == 0)
    {
      // An empty result is still passed to showGiftList and refreshed before the toast. The method
      // then returns before the load-more checks, so on this path no last index is set and no
      // message reaches the handler.
      this.activity.showGiftList(this.activity.giftList);
      UiHelper.refreshListView(this.activity.giftListView);
      UiHelper.showToast(this.activity, "暂无数据");
      return;
    }
    this.activity.showGiftList(this.activity.giftList);
    UiHelper.refreshListView(this.activity.giftListView);
    // Fewer gifts than the pages requested so far: nothing more to load
    if (this.activity.giftList.size() < this.activity.pageSize * this.activity.pageIndex)
    {
      // For example, pageSize 20 and pageIndex 2 ask for 40 gifts. 35 gifts is less than 40, so
      // all three load-more switches are turned off.
      this.activity.giftListView.setPullLoadMore(false);
      this.activity.giftListView.setPullLoadEnable(false);
      this.activity.giftListView.setAutomaticLoadMore(false);
    }
    if (!this.refresh.booleanValue())
    {
      this.activity.giftListView.setLastIndex(-1 + this.activity.giftList.size());
      Message message = new Message();
      message.what = 1;
      this.handler.sendMessage(message);
    }
  }

  @Override
  public final void onError(String errorType, String errorMessage)
  {
    this.activity.loadingDialog.dismiss();
    new MessageDialog(this.activity, "错误提示", errorMessage);
  }
}
