/*
 * Handles the gift list reply for MineActivity. A non-empty parsed list opens
 * MineGiftListActivity, and an empty one only shows a no-data toast. Network errors give a toast,
 * other errors a dialog.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

final class GiftListCallback
  implements RequestCallback
{
  final MineActivity activity;

  GiftListCallback(MineActivity mineActivity)
  {
    this.activity = mineActivity;
  }

  @Override
  public final void onSuccess(String response)
  {
    this.activity.loadingDialog.dismiss();
    ArrayList list = XmlResponseParser.parseGifts(response);
    if (list.size() == 0)
    {
      UiHelper.showToast(this.activity, "暂无数据");
      return;
    }
    Intent intent = new Intent();
    intent.setClass(this.activity, MineGiftListActivity.class);
    // A raw ArrayList matches the Serializable overload of putExtra, unlike the other callbacks
    // that use putParcelableArrayListExtra. The receiver therefore has to read GIFT_INFOS as a
    // serializable extra.
    intent.putExtra("GIFT_INFOS", list);
    this.activity.startActivity(intent);
  }

  @Override
  public final void onError(String errorType, String errorMessage)
  {
    this.activity.loadingDialog.dismiss();
    if (errorType.equals("NETWORK_ERROR"))
    {
      UiHelper.showToast(this.activity, "您的网络出错啦");
      return;
    }
    new MessageDialog(this.activity, "错误提示", errorMessage);
  }
}
