/*
 * Lets a tap anywhere on the show-password row act like a tap on its switch: toggle() flips the
 * state and fires whatever checked-change listener the switch has.
 */
package com.dradador.xykey.activities;

import android.view.View;

/** A click on the show-password row flips its switch, which stores the setting. */
class ShowPasswordToggleListener implements View.OnClickListener {
    private final ActivitySettings settings;

    ShowPasswordToggleListener(ActivitySettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.showPasswordSwitch.toggle();
    }
}
