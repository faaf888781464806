/*
 * Reads the password field at click time and accepts any non-empty text. Nothing here checks that
 * text against the stored keys: whatever is typed becomes the tag.
 */
package com.dradador.xykey.activities;

import android.content.Intent;
import android.view.View;

import com.dradador.xykey.R;

/** Unlock: the typed master password becomes the current tag, and the screen returns result 1. An empty one is refused. */
class MountClickListener implements View.OnClickListener {
    private final ActivityMount mount;

    MountClickListener(ActivityMount mount) {
        this.mount = mount;
    }

    @Override
    public void onClick(View v) {
        String password = mount.passwordField.getText().toString();
        // An empty field shows the error on the field itself and leaves the tag and result
        // unchanged.
        if (password.length() == 0) {
            mount.passwordField.setError(mount.getString(R.string.err_master_password_none));
            return;
        }
        mount.app.setCurrentTag(password);
        mount.setResult(1, new Intent());
        mount.onBackPressed();
    }
}
