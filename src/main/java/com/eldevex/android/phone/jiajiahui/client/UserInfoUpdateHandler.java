/*
 * Ends the profile edit screen. Any message dismisses the loading dialog, but only message 0 shows
 * the success toast, returns RESULT_OK to the caller and finishes the activity.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldevex.android.phone.jiajiahui.client.util.UiHelper;

final class UserInfoUpdateHandler extends Handler
{
  final MineUserModificationInformationActivity activity;

  UserInfoUpdateHandler(MineUserModificationInformationActivity informationActivity)
  {
    this.activity = informationActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // Dismissed before the switch, so even ignored message codes close the loading dialog.
    this.activity.loadingDialog.dismiss();
    switch (message.what)
    {
    default:
      return;
    case 0:
    }
    UiHelper.showToast(this.activity, "用户资料修改成功");
    this.activity.setResult(Activity.RESULT_OK);
    this.activity.finish();
    System.gc();
  }
}
