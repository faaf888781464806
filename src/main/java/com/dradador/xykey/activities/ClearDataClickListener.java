/*
 * Opens the shared delete confirmation, and on its Delete button removes every key through the
 * app, sets result 1 so the caller reloads, and closes the dialog.
 */
package com.dradador.xykey.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dradador.xykey.R;
import com.dradador.xykey.model.KeyEntry;

/** Asks, then deletes every key. */
class ClearDataClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    private final ActivitySettings settings;

    ClearDataClickListener(ActivitySettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        KeyAdapterDeleteListener.confirmDelete(settings, R.string.dialog_title_clear_data, R.string.warn_clear_data, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each key from app.getKeys() is deleted one by one; with no keys the loop does nothing,
        // but result 1 is still set.
        for (Object key : settings.app.getKeys()) {
            settings.app.deleteKey((KeyEntry) key);
        }
        settings.setResult(1, new Intent());
        dialog.dismiss();
    }
}
