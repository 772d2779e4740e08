/*
 * Closes the AlertDialog through the DialogInterface passed to onClick; it keeps the MessageDialog
 * reference but does not read it.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

import android.content.DialogInterface;

/** Dismiss the dialog when user clicks Ok. */
final class DismissClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialog;

    DismissClickListener(MessageDialog messageDialog) {
        dialog = messageDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
