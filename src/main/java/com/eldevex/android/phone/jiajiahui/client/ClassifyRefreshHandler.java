/*
 * Closes the ClassifyActivity when this handler receives a message with code 999. Every other
 * message is ignored.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;

final class ClassifyRefreshHandler extends Handler
{
  final ClassifyActivity activity;

  ClassifyRefreshHandler(ClassifyActivity classifyActivity)
  {
    this.activity = classifyActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    // Code 999 falls out of the switch, so only this case reaches onClose.
    case 999:
    }
    this.activity.onClose();
  }
}
