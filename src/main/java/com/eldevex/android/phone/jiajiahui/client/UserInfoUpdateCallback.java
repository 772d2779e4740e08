package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.util.CommonUtil;
import com.eldevex.android.phone.jiajiahui.client.util.TextUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class UserInfoUpdateCallback
  implements RequestCallback
{
  final MineUserModificationInformationActivity activity;
  private final String newValue;

  UserInfoUpdateCallback(MineUserModificationInformationActivity informationActivity, String newValue)
  {
    this.activity = informationActivity;
    this.newValue = newValue;
  }

  @Override
  public final void onSuccess(String response)
  {
    this.activity.loadingDialog.dismiss();
    String updateResult = TextUtil.getValue(response, "IsUpdateOK");
    if (updateResult.equals("true"))
    {
      this.activity.userInfo.userId = this.newValue;
      // Log in again with the updated account
      CommonUtil.login(this.activity, this.activity.userInfo.userId, this.activity.userInfo.password, this.activity.handler, this.activity.loadingDialog);
      return;
    }
    CommonUtil.showToast(this.activity, TextUtil.getValue(response, "UpdateRspMsg"));
  }

  @Override
  public final void onFailure(String errorType, String errorMessage)
  {
    this.activity.loadingDialog.dismiss();
    new MessageDialog(this.activity, "错误提示", errorMessage);
  }
}
