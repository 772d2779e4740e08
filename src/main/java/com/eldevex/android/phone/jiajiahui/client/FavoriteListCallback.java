/*
 * Handles the favorite merchant list reply for MineActivity. When there is data it opens
 * MineFavoriteActivity with the parsed list under FAVORITE_LIST. The two empty cases differ: a
 * missing or empty MostFavouredMerchantInfoList element returns with no message at all, while an
 * element that parses to zero merchants shows a no-data toast. A network error type gives a toast,
 * and anything else a dialog with the server's message.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

final class FavoriteListCallback
  implements RequestCallback
{
  final MineActivity activity;

  FavoriteListCallback(MineActivity mineActivity)
  {
    this.activity = mineActivity;
  }

  @Override
  public final void onSuccess(String response)
  {
    this.activity.loadingDialog.dismiss();
    if (StringUtil.isEmpty(StringUtil.getXmlValue(response, "MostFavouredMerchantInfoList")))
      return;
    ArrayList list = XmlResponseParser.parseFavoriteMerchants(response);
    if (list.size() == 0)
    {
      UiHelper.showToast(this.activity, "暂无数据");
      return;
    }
    Intent intent = new Intent();
    intent.setClass(this.activity, MineFavoriteActivity.class);
    intent.putParcelableArrayListExtra("FAVORITE_LIST", list);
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
