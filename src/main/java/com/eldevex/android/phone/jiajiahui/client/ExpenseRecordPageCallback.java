/*
 * Applies one page of consumption records to MineExpenseRecordActivity. A refresh replaces the
 * activity's recordList with the parsed page, and any other load appends to it. The list is then
 * redrawn, and loading more is switched off once the list falls short of the pages requested. An
 * append also moves the list view's last index to the final row and posts message 1 to the given
 * handler.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

final class ExpenseRecordPageCallback
  implements RequestCallback
{
  final MineExpenseRecordActivity activity;
  private final Handler handler;
  /**
   * Must not be null, because it is unboxed on every success.
   */
  private final Boolean refresh;

  ExpenseRecordPageCallback(MineExpenseRecordActivity expenseRecordActivity, Boolean refresh, Handler handler)
  {
    this.activity = expenseRecordActivity;
    this.refresh = refresh;
    this.handler = handler;
  }

  @Override
  public final void onSuccess(String response)
  {
    this.activity.loadingDialog.dismiss();
    if (this.refresh.booleanValue())
    {
      this.activity.recordList = XmlResponseParser.parseConsumptionRecords(response);
    }
    else
    {
      ArrayList list = XmlResponseParser.parseConsumptionRecords(response);
      // Appending needs recordList to already hold a list from an earlier load.
      this.activity.recordList.addAll(list);
    }
    MineExpenseRecordActivity.updateRecords(this.activity, this.activity.recordList);
    UiHelper.refreshListView(this.activity.listView);
    // Fewer records than the pages requested so far: nothing more to load
    if (this.activity.recordList.size() < this.activity.pageSize * this.activity.pageIndex)
    {
      // For example, pageSize 10 and pageIndex 3 ask for 30 records. 24 records is less than 30,
      // so pull, pull-enable and automatic loading are all turned off.
      this.activity.listView.setPullLoadMore(false);
      this.activity.listView.setPullLoadEnable(false);
      this.activity.listView.setAutomaticLoadMore(false);
    }
    if (!this.refresh.booleanValue())
    {
      // With 24 records the last index becomes 23.
      this.activity.listView.setLastIndex(-1 + this.activity.recordList.size());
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
