/*
 * Handles the reply to a gift receive request from MineGiftListActivity. It reads the RecGift
 * element. If IsRecOK inside it is "true", the gift list is reloaded through onRefresh and a
 * success toast is shown. Otherwise the Msg text from the server becomes the toast.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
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
    String receiveResult = StringUtil.getXmlValue(response, "RecGift");
    if (StringUtil.isEmpty(receiveResult))
      return;
    if (StringUtil.getXmlValue(receiveResult, "IsRecOK").equals("true"))
    {
      this.activity.onRefresh();
      UiHelper.showToast(this.activity, "礼品领取成功");
      return;
    }
    UiHelper.showToast(this.activity, StringUtil.getXmlValue(receiveResult, "Msg"));
  }

  @Override
  public final void onError(String errorType, String errorMessage)
  {
    this.activity.loadingDialog.dismiss();
    new MessageDialog(this.activity, "错误提示", errorMessage);
  }
}
