/*
 * Runs on the Timer's thread and only posts message 1 to the given handler. Any work it triggers
 * therefore happens on that handler's thread; HeightWaitHandler is one handler that reacts to this
 * code.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

final class PollTimerTask extends TimerTask
{
  private final Handler handler;
  final MineActivity activity;

  PollTimerTask(MineActivity mineActivity, Handler handler)
  {
    this.activity = mineActivity;
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    Message message = new Message();
    message.what = 1;
    this.handler.sendMessage(message);
  }
}
