/*
 * A dialog with no title, built on MessageDialog, whose positive button calls setFavorite with the
 * merchant's name and code and "false".
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class MerchantDetailDialog extends MessageDialog {
    final MerchantDetailActivity activity;

    MerchantDetailDialog(MerchantDetailActivity activity, Context context, String message, String[] buttonLabels) {
        // Title and custom view are both passed as null, so only the message and the buttons show.
        super(context, null, message, buttonLabels, null);
        this.activity = activity;
    }

    @Override
    public final void onPositive() {
        activity.setFavorite(activity.merchant.getMerchantName(), activity.merchant.getMerchantCode(), "false");
    }
}
