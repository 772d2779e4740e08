/*
 * Switches RegisterActivity's password field and confirmation field together between visible and
 * masked text whenever the checkbox changes, so the two fields always share the same visibility.
 */
package com.eldevex.android.phone.jiajiahui.client;

import android.text.InputType;
import android.widget.CompoundButton;

final class PasswordVisibilityListener2
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final RegisterActivity activity;

    PasswordVisibilityListener2(final RegisterActivity registeractivity)
    {
        activity = registeractivity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundbutton, final boolean checked)
    {
        if(checked)
        {
            // TYPE_CLASS_TEXT must be combined with a variation flag. The visible-password
            // variation shows the characters as plain text, while TYPE_TEXT_VARIATION_PASSWORD
            // masks them.
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            activity.passwordConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else
        {
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.passwordConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
