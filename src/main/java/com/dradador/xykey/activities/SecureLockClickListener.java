/*
 * Clears the app's current tag, sets result 1 so the caller reloads, and confirms with a toast,
 * while the settings screen stays open.
 */
package com.dradador.xykey.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradador.xykey.R;

/** Locks at once: the master password is forgotten, and the key list reloads without it. */
class SecureLockClickListener implements View.OnClickListener {
    private final ActivitySettings settings;

    SecureLockClickListener(ActivitySettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // After this, listeners that check hasCurrentTag, such as the add and change-password
        // ones, refuse until a password is entered again.
        settings.app.clearCurrentTag();
        settings.setResult(1, new Intent());
        Toast.makeText(settings.getApplicationContext(), settings.getString(R.string.toast_locked), Toast.LENGTH_SHORT).show();
    }
}
