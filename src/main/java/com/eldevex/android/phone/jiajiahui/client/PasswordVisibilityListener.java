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
    // 144: visible password text, 129: hidden password text
    if (checked)
    {
      this.activity.oldPasswordEdit.setInputType(144);
      this.activity.newPasswordEdit.setInputType(144);
      this.activity.confirmPasswordEdit.setInputType(144);
      return;
    }
    this.activity.oldPasswordEdit.setInputType(129);
    this.activity.newPasswordEdit.setInputType(129);
    this.activity.confirmPasswordEdit.setInputType(129);
  }
}
