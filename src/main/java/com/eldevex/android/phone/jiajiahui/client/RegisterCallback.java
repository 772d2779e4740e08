/*
 * Handles the reply to a registration request from RegisterActivity. When IsRegisterOK is "true",
 * it logs in with the account and password captured at construction, passing along the activity's
 * handler and loading dialog. Otherwise it closes the loading dialog and shows RegisterRspMsg in
 * an error dialog.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class RegisterCallback
    implements RequestCallback
{

    final RegisterActivity activity;
    private final String account;
    private final String password;

    RegisterCallback(final RegisterActivity registeractivity, final String account, final String password)
    {
        activity = registeractivity;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void onSuccess(final String response)
    {
        String isRegisterOK = StringUtil.getXmlValue(response, "IsRegisterOK");
        // On success the loading dialog stays open: it is handed to loginWithCredentials together
        // with activity.handler, and RegisterHandler dismisses it whenever any message arrives.
        if(isRegisterOK.equals("true"))
        {
        	UiHelper.loginWithCredentials(activity, account, password, activity.handler, activity.loadingDialog);
        } else
        {
            activity.loadingDialog.dismiss();
            new MessageDialog(activity, "错误提示", StringUtil.getXmlValue(response, "RegisterRspMsg"));
        }
    }

    @Override
    public final void onError(final String errorType, final String errorMessage)
    {
        activity.loadingDialog.dismiss();
        // Network errors get a toast; every other error type shows the server's message in a
        // dialog.
        if(errorType.equals("NETWORK_ERROR"))
        {
            UiHelper.showToast(activity, "您的网络出错啦");
        } else
        {
            new MessageDialog(activity, "错误提示", errorMessage);
        }
    }
}
