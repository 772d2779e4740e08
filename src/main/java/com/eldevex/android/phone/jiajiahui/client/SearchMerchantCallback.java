/*
 * Opens MerchantDetailActivity for a merchant picked in SearchActivity, passing the parsed
 * OrderInfo under the MERCHANT_DETAIL_INFO extra. On any error it shows the message in a dialog,
 * and on both paths the loading dialog is dismissed first.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Intent;

import com.eldevex.android.phone.jiajiahui.client.base.RequestCallback;
import com.eldevex.android.phone.jiajiahui.client.model.OrderInfo;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class SearchMerchantCallback
    implements RequestCallback
{

    final SearchActivity activity;

    SearchMerchantCallback(final SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public final void onSuccess(final String response)
    {
        activity.loadingDialog.dismiss();
        OrderInfo orderinfo = XmlResponseParser.parseMerchantInfo(response);
        Intent intent = new Intent(activity, MerchantDetailActivity.class);
        intent.putExtra("MERCHANT_DETAIL_INFO", orderinfo);
        activity.startActivity(intent);
    }

    @Override
    public final void onError(final String errorType, final String errorMessage)
    {
        activity.loadingDialog.dismiss();
        // Network errors get no separate toast here; whatever errorMessage arrives is shown in the
        // dialog.
        new MessageDialog(activity, "错误提示", errorMessage);
    }
}
