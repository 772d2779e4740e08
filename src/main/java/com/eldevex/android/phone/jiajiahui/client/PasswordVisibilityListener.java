package com.eldevex.android.phone.jiajiahui.client;

import android.widget.CompoundButton;

final class PasswordVisibilityListener
  implements CompoundButton.OnCheckedChangeListener
{
  final MineUserModificationPasswordActivity activity;

  PasswordVisibilityListener(MineUserModificationPasswordActivity passwordActivity)
  {
    this.activity = passwordActivity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    // 145: visible password text, 129: hidden password text (both of the text class)
    if (checked)
    {
      this.activity.oldPasswordEdit.setInputType(145);
      this.activity.newPasswordEdit.setInputType(145);
      this.activity.confirmPasswordEdit.setInputType(145);
      return;
    }
    this.activity.oldPasswordEdit.setInputType(129);
    this.activity.newPasswordEdit.setInputType(129);
    this.activity.confirmPasswordEdit.setInputType(129);
  }
}
