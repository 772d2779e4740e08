package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.util.CommonUtil;
import com.eldevex.android.phone.jiajiahui.client.util.TextUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class GiftReceiveCallback
  implements RequestCallback
{
  final MineGiftListActivity activity;

  GiftReceiveCallback(MineGiftListActivity giftListActivity)
  {
    this.activity = giftListActivity;
  }

  @Override
  public final void onSuccess(String response)
  {
    this.activity.loadingDialog.dismiss();
    String receiveResult = TextUtil.getValue(response, "RecGift");
    if (TextUtil.isEmpty(receiveResult))
      return;
    if (TextUtil.getValue(receiveResult, "IsRecOK").equals("true"))
    {
      this.activity.onRefresh();
      CommonUtil.showToast(this.activity, "礼品领取成功");
      return;
    }
    CommonUtil.showToast(this.activity, TextUtil.getValue(receiveResult, "Msg"));
  }

  @Override
  public final void onFailure(String errorType, String errorMessage)
  {
    this.activity.loadingDialog.dismiss();
    new MessageDialog(this.activity, "错误提示", errorMessage);
  }
}
