package com.eldevex.android.phone.jiajiahui.client;

import android.widget.CompoundButton;

/**
 * Toggles password visibility on the register screen.
 */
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
        // Both fields always get the same input type, so the password and its confirmation switch
        // together. 145: visible password text, 129: hidden password text.
        if(checked)
        {
            activity.passwordInput.setInputType(145);
            activity.passwordConfirmInput.setInputType(145);
        } else
        {
            activity.passwordInput.setInputType(129);
            activity.passwordConfirmInput.setInputType(129);
        }
    }
}
