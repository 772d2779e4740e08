package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.util.CommonUtil;
import com.eldevex.android.phone.jiajiahui.client.util.TextUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class PasswordUpdateCallback
  implements RequestCallback
{
  final MineUserModificationPasswordActivity activity;
  private final String newPassword;

  PasswordUpdateCallback(MineUserModificationPasswordActivity passwordActivity, String newPassword)
  {
    this.activity = passwordActivity;
    this.newPassword = newPassword;
  }

  @Override
  public final void onSuccess(String response)
  {
    this.activity.loadingDialog.dismiss();
    String updateResult = TextUtil.getValue(response, "IsUpdateOK");
    if (updateResult.equals("true"))
    {
      // Log in again with the new password
      CommonUtil.login(this.activity, this.activity.userInfo.userId, this.newPassword, this.activity.handler, this.activity.loadingDialog);
      return;
    }
    CommonUtil.showToast(this.activity, TextUtil.getValue(response, "UpdateRspMsg"));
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
