package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.ResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.CommonUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

final class ExpenseRecordCallback
  implements RequestCallback
{
  final MineActivity activity;

  ExpenseRecordCallback(MineActivity mineActivity)
  {
    this.activity = mineActivity;
  }

  @Override
  public final void onSuccess(String response)
  {
    this.activity.loadingDialog.dismiss();
    ArrayList list = ResponseParser.parseExpenseRecords(response);
    if (list.size() == 0)
    {
      CommonUtil.showToast(this.activity, "暂无数据");
      return;
    }
    Intent intent = new Intent();
    intent.setClass(this.activity, MineExpenseRecordActivity.class);
    intent.putParcelableArrayListExtra("EXPENSE_RECORD", list);
    this.activity.startActivity(intent);
  }

  @Override
  public final void onFailure(String errorType, String errorMessage)
  {
    this.activity.loadingDialog.dismiss();
    if (errorType.equals("NETWORK_ERROR"))
    {
      CommonUtil.showToast(this.activity, "您的网络出错啦");
      return;
    }
    new MessageDialog(this.activity, "错误提示", errorMessage);
  }
}
