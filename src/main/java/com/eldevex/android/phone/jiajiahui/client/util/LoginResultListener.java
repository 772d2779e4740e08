/*
 * Handles the reply to the login request sent by UiHelper.loginWithCredentials. It closes the
 * loading dialog and caches the raw response. On a successful login it copies member data into the
 * application object, stores the credentials in preferences and signals the caller's handler. A
 * failed login shows an error dialog with text from the response, and a failed request shows one
 * with the error callback's message.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldevex.android.phone.jiajiahui.client.IndexTabActivity;
import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.model.LoginInfo;
import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.widget.LoadingDialog2;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class LoginResultListener implements RequestCallback {
    private final LoadingDialog2 dialog;
    private final Activity activity;
    private final String userAccount;
    private final String password;
    private final Handler handler;

    LoginResultListener(LoadingDialog2 dialog, Activity activity,
                        String userAccount, String password, Handler handler) {
        this.dialog = dialog;
        this.activity = activity;
        this.userAccount = userAccount;
        this.password = password;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(String response) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // A response equal to the fixed network-error text is only shown as a toast; nothing is
        // cached and no state changes.
        if (response.equals("您的网络出错啦")) {
            UiHelper.showToast(this.activity, "您的网络出错啦");
        } else {
            // The raw reply is always stored under CTR_Login, replacing the earlier one, before
            // its login flag is read.
            ResponseHelper.saveResponse(this.activity, "CTR_Login", "",
                    true, response);
            String loginState = StringUtil.getXmlValue(response, "IsLogined");
            if (loginState.equals("true")) {
                ((MyApplication) this.activity.getApplication()).setLoggedIn(true);
                LoginInfo loginInfo = XmlResponseParser.parseLoginInfo(response);
                loginInfo.userAccount = this.userAccount;
                loginInfo.password = this.password;
                String memberCode = StringUtil.getXmlValue(response, "MemberCode");
                String vipCredit = StringUtil.getXmlValue(response, "JiaJiaHuiVipCredit");
                MyApplication app = (MyApplication) this.activity.getApplication();
                // An empty member level is stored as "0". The permission flag below is true only
                // when the level parses to 0, so level 3 gives false.
                app.setMemberLevel((StringUtil.isEmpty(loginInfo.memberLevel)) ? "0" : loginInfo.memberLevel);
                app.setUserAccount(this.userAccount);
                app.setMemberCode(memberCode);
                app.setLoginInfo(loginInfo);
                app.setVipCredit(vipCredit);
                app.setPermissionGranted(Integer.valueOf(app.getMemberLevel()).intValue() == 0);
                IndexTabActivity.updateLoginState(app.isLoggedIn());
                // Account, password and user status are each written to their own preference file
                // under their own key.
                PreferenceUtil.putPreference(this.activity,
                        "PER_USER_ACCOUNT", "KEY_USER_ACCOUNT",
                        this.userAccount);
                PreferenceUtil.putPreference(this.activity, "PER_PASSWORD",
                        "KEY_PASSWORD", this.password);
                PreferenceUtil.putPreference(this.activity,
                        "PER_IS_QUICK_LOGIN", "KEY_IS_QUICK_LOGIN",
                        loginInfo.userStatus);
                // what = 0 is the only message sent, and only after a successful login.
                if (this.handler != null) {
                    Message message = new Message();
                    message.what = 0;
                    this.handler.sendMessage(message);
                }
            } else {
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                // The server's LoginedRspMsg text becomes the body of the error dialog.
                new MessageDialog(this.activity, "错误提示",
                        StringUtil.getXmlValue(response, "LoginedRspMsg"));
            }
        }
    }

    @Override
    public final void onError(String errorCode, String errorMessage) {
        if (this.dialog != null) {
            this.dialog.dismiss();
            new MessageDialog(this.activity, "错误提示", errorMessage);
        }
    }
}
