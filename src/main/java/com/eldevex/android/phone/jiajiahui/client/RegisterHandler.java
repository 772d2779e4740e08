/*
 * Receives results for RegisterActivity on the handler's thread. Every message closes the loading
 * dialog. Code 0 also shows a success toast, sets RESULT_OK and finishes the activity.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

final class RegisterHandler extends Handler
{

    final RegisterActivity activity;

    RegisterHandler(final RegisterActivity registeractivity)
    {
        super();
        activity = registeractivity;
    }

    @Override
    public final void handleMessage(final Message message)
    {
        // The dialog is dismissed before the switch, so any code, including an unknown one, ends
        // the loading state.
        activity.loadingDialog.dismiss();
        switch(message.what)
        {
        case  0:
        	UiHelper.showToast(activity, "注册成功");
            // RESULT_OK tells the caller that registration succeeded.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            System.gc();
        default:
            break;
        }
    }
}
