/*
 * Writes the show-password switch's new state under the key "show_password" each time it changes,
 * whether the user taps the switch or code calls toggle() on it.
 */
package com.dradador.xykey.activities;

import android.widget.CompoundButton;

/** Stores the show-password switch in the "setinfo" settings. */
class ShowPasswordCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final ActivitySettings settings;

    ShowPasswordCheckListener(ActivitySettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        settings.settings.putBoolean("show_password", isChecked);
    }
}
