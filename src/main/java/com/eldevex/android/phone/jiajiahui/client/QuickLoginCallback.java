package com.eldevex.android.phone.jiajiahui.client;

import android.os.Message;

import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.model.UserInfo;
import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.ResponseParser;
import com.eldevex.android.phone.jiajiahui.client.util.CommonUtil;
import com.eldevex.android.phone.jiajiahui.client.util.LogUtil;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.TextUtil;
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
    LogUtil.log("快速登录 = (" + TextUtil.getValue(response, "RetCode") + ")");
    String retCode = TextUtil.getValue(response, "RetCode");
    String loggedIn = TextUtil.getValue(response, "IsLogined");
    if ((!retCode.equals("0")) || (!loggedIn.equals("true")))
    {
      CommonUtil.showToast(this.activity, TextUtil.getValue(response, "LoginedRspMsg"));
      return;
    }
    this.activity.getMyApplication().setLoggedIn(Boolean.valueOf(true));
    UserInfo userInfo = ResponseParser.parseUserInfo(response);
    String loginId = TextUtil.getValue(response, "LoginID");
    String password = TextUtil.getValue(response, "Pwd");
    String userStatus = TextUtil.getValue(response, "UserStatus");
    userInfo.userId = loginId;
    userInfo.password = password;
    String memberCode = TextUtil.getValue(response, "MemberCode");
    String vipCredit = TextUtil.getValue(response, "JiaJiaHuiVipCredit");
    MyApplication application = this.activity.getMyApplication();
    String memberType = TextUtil.isEmpty(userInfo.memberType) ? "0" : userInfo.memberType;
    application.setMemberType(memberType);
    application.setLoginId(loginId);
    application.setMemberCode(memberCode);
    application.setUserInfo(userInfo);
    application.setVipCredit(vipCredit);
    application.setFreeMember(Integer.valueOf(memberType).intValue() == 0);
    IndexTabActivity.updateLoginState(application.isLoggedIn());
    PreferenceUtil.save(this.activity, "PER_USER_ACCOUNT", "KEY_USER_ACCOUNT", loginId);
    PreferenceUtil.save(this.activity, "PER_PASSWORD", "KEY_PASSWORD", password);
    PreferenceUtil.save(this.activity, "PER_IS_QUICK_LOGIN", "KEY_IS_QUICK_LOGIN", userStatus);
    Message message = new Message();
    message.what = 0;
    this.activity.handler.sendMessage(message);
  }

  @Override
  public final void onFailure(String errorType, String errorMessage)
  {
    this.activity.loadingDialog.dismiss();
    if (errorType.equals("NETWORK_ERROR"))
      CommonUtil.showToast(this.activity, "您的网络出错啦");
    else
      new MessageDialog(this.activity, "错误提示", errorMessage);
    LogUtil.log("快速登录 = " + errorMessage);
  }
}
