/*
 * Listener for the negative button that MessageDialog adds when given three labels; its onClick
 * does nothing beyond the dialog's own button handling.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;

    NegativeClickListener(MessageDialog messageDialog) {
        dialog = messageDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
