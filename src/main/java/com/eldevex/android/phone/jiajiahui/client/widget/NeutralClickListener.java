/*
 * Listener for the neutral button that MessageDialog adds for two or three labels; each click
 * calls the dialog's onNeutral hook.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;

    NeutralClickListener(MessageDialog messageDialog) {
        dialog = messageDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.onNeutral();
    }
}
