package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.ResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.CommonUtil;
import com.eldevex.android.phone.jiajiahui.client.util.TextUtil;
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
    if (TextUtil.isEmpty(TextUtil.getValue(response, "VipCardList")))
    {
      CommonUtil.showToast(this.activity, "您还没有会员卡哦");
      return;
    }
    ArrayList list = ResponseParser.parseVipCardList(response);
    Intent intent = new Intent();
    intent.setClass(this.activity, MineMyCardListActivity.class);
    intent.putParcelableArrayListExtra("VIP_CARD_INFOS", list);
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
