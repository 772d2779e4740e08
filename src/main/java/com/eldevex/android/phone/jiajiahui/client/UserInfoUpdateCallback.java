/*
 * Handles the profile update reply for MineUserModificationInformationActivity. When IsUpdateOK is
 * "true", it writes the new value into userInfo.userAccount and logs in again with that account
 * and the stored password, passing along the activity's handler and loading dialog. Otherwise it
 * shows the UpdateRspMsg text. Errors of any type show a dialog.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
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
    String updateResult = StringUtil.getXmlValue(response, "IsUpdateOK");
    if (updateResult.equals("true"))
    {
      // Must run before the login call, which reads the account back from userInfo.
      this.activity.userInfo.userAccount = this.newValue;
      // Log in again with the updated account
      UiHelper.loginWithCredentials(this.activity, this.activity.userInfo.userAccount, this.activity.userInfo.password, this.activity.handler, this.activity.loadingDialog);
      return;
    }
    UiHelper.showToast(this.activity, StringUtil.getXmlValue(response, "UpdateRspMsg"));
  }

  @Override
  public final void onError(String errorType, String errorMessage)
  {
    this.activity.loadingDialog.dismiss();
    new MessageDialog(this.activity, "错误提示", errorMessage);
  }
}
