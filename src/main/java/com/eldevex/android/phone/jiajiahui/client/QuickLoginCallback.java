/*
 * Handles the quick login reply for MineActivity. A login counts only when RetCode is "0" and
 * IsLogined is "true". In that case the user's details are parsed and stored in MyApplication, the
 * login state is pushed to IndexTabActivity, and the account, password and user status are saved
 * to preferences. Message 0 is then sent to the activity's handler. Any other reply shows the
 * LoginedRspMsg text as a toast.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Message;

import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.model.LoginInfo;
import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.util.Logger;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class QuickLoginCallback
  implements RequestCallback
{
  final MineActivity activity;

  QuickLoginCallback(MineActivity mineActivity)
  {
    this.activity = mineActivity;
  }

  @Override
  public final void onSuccess(String response)
  {
    this.activity.loadingDialog.dismiss();
    Logger.info("快速登录 = (" + StringUtil.getXmlValue(response, "RetCode") + ")");
    String retCode = StringUtil.getXmlValue(response, "RetCode");
    String loggedIn = StringUtil.getXmlValue(response, "IsLogined");
    // Either check failing, for example RetCode "0" with IsLogined "false", counts as a failed
    // login and changes no stored state.
    if ((!retCode.equals("0")) || (!loggedIn.equals("true")))
    {
      UiHelper.showToast(this.activity, StringUtil.getXmlValue(response, "LoginedRspMsg"));
      return;
    }
    // The flag is set before updateLoginState reads it back through isLoggedIn.
    this.activity.getApp().setLoggedIn(Boolean.valueOf(true));
    LoginInfo userInfo = XmlResponseParser.parseLoginInfo(response);
    String loginId = StringUtil.getXmlValue(response, "LoginID");
    String password = StringUtil.getXmlValue(response, "Pwd");
    String userStatus = StringUtil.getXmlValue(response, "UserStatus");
    // The parsed LoginInfo takes its account and password from the LoginID and Pwd elements,
    // replacing whatever parseLoginInfo set.
    userInfo.userAccount = loginId;
    userInfo.password = password;
    String memberCode = StringUtil.getXmlValue(response, "MemberCode");
    String vipCredit = StringUtil.getXmlValue(response, "JiaJiaHuiVipCredit");
    MyApplication application = this.activity.getApp();
    // An empty memberLevel is treated as "0". Permission is granted only for level 0, so "" or "0"
    // grants it and "2" does not. A non-numeric level makes Integer.valueOf throw
    // NumberFormatException.
    String memberType = StringUtil.isEmpty(userInfo.memberLevel) ? "0" : userInfo.memberLevel;
    application.setMemberLevel(memberType);
    application.setUserAccount(loginId);
    application.setMemberCode(memberCode);
    application.setLoginInfo(userInfo);
    application.setVipCredit(vipCredit);
    application.setPermissionGranted(Integer.valueOf(memberType).intValue() == 0);
    IndexTabActivity.updateLoginState(application.isLoggedIn());
    PreferenceUtil.putPreference(this.activity, "PER_USER_ACCOUNT", "KEY_USER_ACCOUNT", loginId);
    PreferenceUtil.putPreference(this.activity, "PER_PASSWORD", "KEY_PASSWORD", password);
    PreferenceUtil.putPreference(this.activity, "PER_IS_QUICK_LOGIN", "KEY_IS_QUICK_LOGIN", userStatus);
    // Sent last, after all state is stored and saved, so the handler sees the completed login.
    Message message = new Message();
    message.what = 0;
    this.activity.handler.sendMessage(message);
  }

  @Override
  public final void onError(String errorType, String errorMessage)
  {
    this.activity.loadingDialog.dismiss();
    if (errorType.equals("NETWORK_ERROR"))
      UiHelper.showToast(this.activity, "您的网络出错啦");
    else
      new MessageDialog(this.activity, "错误提示", errorMessage);
    // Logs the failure after the user has been told, for both error kinds.
    Logger.info("快速登录 = " + errorMessage);
  }
}
