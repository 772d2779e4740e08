/*
 * Listener for the positive button that MessageDialog adds for one to three labels; each click
 * calls the dialog's onPositive hook.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;

    PositiveClickListener(MessageDialog messageDialog) {
        dialog = messageDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.onPositive();
    }
}
