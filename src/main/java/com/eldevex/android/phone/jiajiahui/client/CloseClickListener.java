/*
 * Closes the MoreAboutDealActivity when the bound view is clicked, then asks the runtime for a
 * garbage collection.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.view.View;

final class CloseClickListener
  implements View.OnClickListener
{
  final MoreAboutDealActivity activity;

  CloseClickListener(MoreAboutDealActivity aboutDealActivity)
  {
    this.activity = aboutDealActivity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
    System.gc();
  }
}
