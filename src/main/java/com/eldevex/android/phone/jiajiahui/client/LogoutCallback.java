/*
 * Completes a logout started by LogoutDialog, first dismissing the loading dialog that
 * LogoutDialog showed. On success it removes the stored account and password preferences and exits
 * the app. On error it shows the server's message in a dialog and leaves the stored values in
 * place.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.util.DeviceUtil;
import com.eldevex.android.phone.jiajiahui.client.util.PreferenceUtil;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class LogoutCallback implements RequestCallback {
    final LogoutDialog dialog;

    LogoutCallback(LogoutDialog logoutdialog) {
        dialog = logoutdialog;
    }

    @Override
    public final void onSuccess(String response) {
        dialog.activity.loadingDialog.dismiss();
        // Both preference entries are removed before exitApp runs, so they are already gone when
        // the app closes.
        PreferenceUtil.removePreference(dialog.activity, "PER_USER_ACCOUNT", "KEY_USER_ACCOUNT");
        PreferenceUtil.removePreference(dialog.activity, "PER_PASSWORD", "KEY_PASSWORD");
        DeviceUtil.exitApp(dialog.activity);
    }

    @Override
    public final void onError(String errorType, String errorMessage) {
        dialog.activity.loadingDialog.dismiss();
        new MessageDialog(dialog.activity, "错误提示", errorMessage);
    }
}
