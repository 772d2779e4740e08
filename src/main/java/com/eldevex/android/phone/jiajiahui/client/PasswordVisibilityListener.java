/*
 * Switches the old, new and confirm password fields of MineUserModificationPasswordActivity
 * between visible and masked text whenever the check box changes.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.text.InputType;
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
    // Checked shows the typed text in all three fields; unchecked masks it again.
    if (checked)
    {
      // Variation flags only take effect together with a class, hence TYPE_CLASS_TEXT in every
      // call. VISIBLE_PASSWORD shows the characters while still marking the field as a password.
      this.activity.oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      this.activity.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      this.activity.confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      return;
    }
    this.activity.oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    this.activity.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    this.activity.confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
  }
}
