/*
 * Flips the unlock screen's password visibility on each click, keeping the flag, the field's
 * masking and the button's label in step; the flag is flipped first, so the branch below applies
 * the new state.
 */
package com.dradador.xykey.activities;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.dradador.xykey.R;

/** Show/Hide on the unlock screen: unmasks or masks the password field. */
class ShowPasswordClickListener implements View.OnClickListener {
    private final ActivityMount mount;

    ShowPasswordClickListener(ActivityMount mount) {
        this.mount = mount;
    }

    @Override
    public void onClick(View v) {
        mount.passwordVisible = !mount.passwordVisible;
        if (mount.passwordVisible) {
            // HideReturnsTransformationMethod shows the characters as typed, and the button then
            // offers the opposite action.
            mount.passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mount.showButton.setText(R.string.button_hide);
        } else {
            mount.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mount.showButton.setText(R.string.button_show);
        }
    }
}
