/*
 * Waits for MineActivity's viewContainer to be laid out. Each message 1, such as those
 * PollTimerTask posts, checks whether the view has a width yet. The first time it does, the
 * handler stops the activity's timer and builds the menu items for the container's height.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;

final class HeightWaitHandler extends Handler
{
  final MineActivity activity;

  HeightWaitHandler(MineActivity mineActivity)
  {
    this.activity = mineActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    if (message.what != 1)
      return;
    // The container has not been laid out yet
    if (this.activity.viewContainer.getWidth() == 0)
      return;
    // Cancelling first stops further polls from adding the menu items again.
    this.activity.timer.cancel();
    MineActivity.addMenuItems(this.activity, this.activity.viewContainer.getHeight());
  }
}
