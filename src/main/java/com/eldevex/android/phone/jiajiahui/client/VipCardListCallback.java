/*
 * Handles the VIP card list reply for MineActivity. A missing or empty VipCardList element shows a
 * toast instead of opening a screen. Otherwise the cards are parsed and passed to
 * MineMyCardListActivity under VIP_CARD_INFOS, with no further size check. Network errors show a
 * toast, and other errors a dialog with the server's message.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

final class VipCardListCallback
  implements RequestCallback
{
  final MineActivity activity;

  VipCardListCallback(MineActivity mineActivity)
  {
    this.activity = mineActivity;
  }

  @Override
  public final void onSuccess(String response)
  {
    this.activity.loadingDialog.dismiss();
    if (StringUtil.isEmpty(StringUtil.getXmlValue(response, "VipCardList")))
    {
      UiHelper.showToast(this.activity, "您还没有会员卡哦");
      return;
    }
    ArrayList list = XmlResponseParser.parseVipCards(response);
    Intent intent = new Intent();
    intent.setClass(this.activity, MineMyCardListActivity.class);
    intent.putParcelableArrayListExtra("VIP_CARD_INFOS", list);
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
