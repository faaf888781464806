/*
 * Changes the master password in two steps through two PasswordDialogs whose Save buttons both
 * call the same dialog handler. A click clears settings.confirmDialog and opens the first dialog,
 * and the handler then uses confirmDialog == null to tell the first Save from the second. On the
 * second Save the two passwords are compared, and every key that the current tag opens is
 * re-encrypted in memory. Only after all of these keys are saved is the current tag replaced, and
 * result 1 tells the caller to reload.
 */
package com.dradador.xykey.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradador.xykey.R;
import com.dradador.xykey.dialogs.PasswordDialog;
import com.dradador.xykey.model.KeyEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes the master password: passwordDialog asks for the new one, confirmDialog for it again.
 * When both match, every key is re-encrypted from the current password to the new one, which then
 * becomes the current one. A key that does not open with the current password stays as it is.
 */
class ChangePasswordClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * The settings screen, which holds the app, both dialog references and the result.
     */
    private final ActivitySettings settings;

    ChangePasswordClickListener(ActivitySettings settings) {
        this.settings = settings;
    }

    /**
     * Builds and shows a password dialog whose Save returns here; the caller stores the returned
     * dialog so the second step can read its password.
     */
    private PasswordDialog ask(int title) {
        PasswordDialog dialog = PasswordDialog.builder(settings)
                .theme(R.style.DialogCardLight)
                .title(title)
                .hint(R.string.master_password)
                .emptyError(R.string.err_master_password_none)
                .windowAnimation(R.style.WindowAnimationDropThrough)
                .positiveText(R.string.button_save)
                .positiveColor(R.color.pure_yellow_500)
                .negativeText(R.string.button_cancel)
                .onPositive(this)
                .build();
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (settings.app.hasCurrentTag()) {
            // Clearing confirmDialog marks a fresh start, so the next Save counts as the first
            // step even after an earlier attempt was abandoned.
            settings.confirmDialog = null;
            settings.passwordDialog = ask(R.string.dialog_title_new_password);
        } else {
            toast(R.string.err_master_password_must);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // First Save: the new password stays in passwordDialog while the confirm dialog asks for
        // it again.
        if (settings.confirmDialog == null) {
            settings.confirmDialog = ask(R.string.dialog_title_confirm_password);
            return;
        }
        String password = settings.passwordDialog.getPassword();
        // A mismatch ends the change with the keys and tag untouched, and another click on the
        // button starts over from the first dialog.
        if (!password.equals(settings.confirmDialog.getPassword())) {
            toast(R.string.err_master_password_mismatch);
            return;
        }
        String current = settings.app.getCurrentTag();
        List<KeyEntry> changed = new ArrayList<>();
        for (Object key : settings.app.getKeys()) {
            KeyEntry entry = (KeyEntry) key;
            // Extras are fetched from the database and set on the entry before reencrypt, so the
            // entry passed to reencrypt and later to saveKey carries them.
            entry.setExtraList(settings.app.getDatabase().getExtras(entry));
            try {
                // A key that does not open with the current tag throws here and is skipped, so it
                // is neither re-encrypted nor saved.
                entry.reencrypt(current, password);
                changed.add(entry);
            } catch (Exception e) {
                // not under the current password: left as it is
            }
        }
        // Writing starts only after the loop, so every key has been converted before the first
        // save.
        for (KeyEntry entry : changed) {
            settings.app.saveKey(entry);
        }
        // The tag changes only after the saves, and skipped keys keep whatever password they had.
        settings.app.setCurrentTag(password);
        settings.setResult(1, new Intent());
        toast(R.string.toast_master_password_changed);
    }

    private void toast(int text) {
        Toast.makeText(settings.getApplicationContext(), settings.getString(text), Toast.LENGTH_SHORT).show();
    }
}
