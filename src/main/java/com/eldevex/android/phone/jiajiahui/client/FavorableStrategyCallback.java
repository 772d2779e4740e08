/*
 * Turns the reply to a favorable-strategy request into a list and opens
 * MerchantFavorableStrategyActivity with that list and the current merchant's name. A request
 * error closes the loading dialog and shows the message in a dialog.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

import java.util.ArrayList;

/**
 * 优惠策略回调
 * 
 */
final class FavorableStrategyCallback implements RequestCallback {
    final MerchantDetailActivity activity;

    FavorableStrategyCallback(MerchantDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.loadingDialog.dismiss();
        // The parsed list is passed as a raw ArrayList; putParcelableArrayListExtra needs its
        // elements to be Parcelable.
        ArrayList strategies = XmlResponseParser.parseFavorableStrategies(response);
        Intent intent = new Intent(activity, MerchantFavorableStrategyActivity.class);
        intent.putParcelableArrayListExtra("FAVORABLE_STRATEGY", strategies);
        // The MERCHANT_NAME extra holds getMerchantName() of the current merchant.
        intent.putExtra("MERCHANT_NAME", activity.merchant.getMerchantName());
        activity.startActivity(intent);
    }

    /**
     * errorCode is ignored here; every failure gets the same dialog.
     */
    @Override
    public final void onError(String errorCode, String errorMessage) {
        activity.loadingDialog.dismiss();
        new MessageDialog(activity, "错误提示", errorMessage);
    }

}
