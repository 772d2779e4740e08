/*
 * A confirmation dialog for MoreActivity. Its positive button builds an XML parameter block from
 * the current timestamp and the user account, shows the loading dialog, and sends a secure
 * CTR_LoginOut request whose reply goes to LogoutCallback.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class LogoutDialog extends MessageDialog {
    final MoreActivity activity;

    LogoutDialog(final MoreActivity moreactivity, Context context, String message, String[] buttons) {
        // The title and the last argument are passed as null; only the message and the button
        // labels come from the caller.
        super(context, null, message, buttons, null);
        activity = moreactivity;
    }

    @Override
    public final void onPositive() {
        String params = (new StringBuilder(
                "<Parameters><Timestamp>")).append(UiHelper.getTimestamp()).append(
                "</Timestamp><UserID>").append(activity.getApp().getUserAccount()).append("</UserID></Parameters>").toString();
        activity.loadingDialog.show();
        RequestManager.sendSecureRequest(activity, "CTR_LoginOut", params, "", new LogoutCallback(this));
    }
}
