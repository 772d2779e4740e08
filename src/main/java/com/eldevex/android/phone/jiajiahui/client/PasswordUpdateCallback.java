/*
 * Handles the password change reply for MineUserModificationPasswordActivity. When IsUpdateOK is
 * "true", it logs in again with the stored account and the new password, handing the activity's
 * handler and loading dialog to that login call. Otherwise it shows the UpdateRspMsg text from the
 * reply. A network error type gives a toast, and other errors a dialog.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class PasswordUpdateCallback
  implements RequestCallback
{
  final MineUserModificationPasswordActivity activity;
  /**
   * Held from the request, so the follow-up login uses the password just set rather than the one
   * in userInfo.
   */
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
    String updateResult = StringUtil.getXmlValue(response, "IsUpdateOK");
    if (updateResult.equals("true"))
    {
      // Log in again with the new password
      UiHelper.loginWithCredentials(this.activity, this.activity.userInfo.userAccount, this.newPassword, this.activity.handler, this.activity.loadingDialog);
      return;
    }
    UiHelper.showToast(this.activity, StringUtil.getXmlValue(response, "UpdateRspMsg"));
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
