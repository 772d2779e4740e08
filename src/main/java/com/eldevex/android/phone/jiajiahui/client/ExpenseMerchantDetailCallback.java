/*
 * Handles the reply to a merchant detail request made from MineExpenseRecordActivity. On success
 * the XML is parsed into an OrderInfo and MerchantDetailActivity is opened with it under
 * MERCHANT_DETAIL_INFO. On error the server's message is shown in a dialog. Both paths dismiss the
 * activity's loading dialog first, so it never stays up after the request ends.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.model.OrderInfo;
import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class ExpenseMerchantDetailCallback
  implements RequestCallback
{
  final MineExpenseRecordActivity activity;

  ExpenseMerchantDetailCallback(MineExpenseRecordActivity expenseRecordActivity)
  {
    this.activity = expenseRecordActivity;
  }

  @Override
  public final void onSuccess(String response)
  {
    this.activity.loadingDialog.dismiss();
    OrderInfo detailInfo = XmlResponseParser.parseMerchantInfo(response);
    Intent intent = new Intent(this.activity, MerchantDetailActivity.class);
    intent.putExtra("MERCHANT_DETAIL_INFO", detailInfo);
    this.activity.startActivity(intent);
  }

  @Override
  public final void onError(String errorType, String errorMessage)
  {
    this.activity.loadingDialog.dismiss();
    new MessageDialog(this.activity, "错误提示", errorMessage);
  }
}
