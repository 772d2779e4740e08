/*
 * A confirmation dialog tied to one gift: pressing the positive button asks MineGiftListActivity
 * to receive that gift by its code. The gift is held from construction, so the code sent is always
 * the one the dialog was opened for.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.content.Context;

import com.eldevex.android.phone.jiajiahui.client.model.ServiceInfo;
import com.eldevex.android.phone.jiajiahui.client.widget.MessageDialog;

final class GiftSelectDialog extends MessageDialog
{
  final MineGiftListActivity activity;
  private final ServiceInfo gift;

  GiftSelectDialog(MineGiftListActivity giftListActivity, Context context, String title, String message, String[] buttons, ServiceInfo gift)
  {
    super(context, title, message, buttons, null);
    this.activity = giftListActivity;
    this.gift = gift;
  }

  @Override
  public final void onPositive()
  {
    this.activity.receiveGift(this.gift.getCode());
  }
}
