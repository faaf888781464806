/*
 * Copies the add form's five text fields into the form, shows a confirmation when validateName
 * passes, and on the dialog's positive button builds a KeyEntry whose text fields are encrypted
 * with the app's current tag. One object is both the button's click listener and the dialog's
 * positive listener, so onClick(View) must run before onClick(DialogInterface, int), because the
 * dialog handler reads the form.keyName values that the first one copied. The form goes back in
 * every case once the dialog is confirmed, and result 1 is set only when a key was saved.
 */
package com.dradador.xykey.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dradador.xykey.R;
import com.dradador.xykey.dialogs.ConfirmDialog;
import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.tools.CryptoUtils;

/**
 * Save on the add form: with a name it asks, then stores a new key whose five fields are encrypted
 * with the master password, in the chosen colour, and goes back with result 1. Without a master
 * password nothing is stored.
 */
class AddFabClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * The add activity whose edit fields, copied values, colour index and app this listener reads
     * and writes.
     */
    private final ActivityKeyAdd form;

    AddFabClickListener(ActivityKeyAdd form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // The texts are copied into the form at the click, and the dialog callback encrypts these
        // copies rather than reading the edit fields again.
        form.keyName = form.keyNameEdit.getText().toString();
        form.keyAccount = form.keyAccountEdit.getText().toString();
        form.keyPassword = form.keyPasswordEdit.getText().toString();
        form.keyUrl = form.keyUrlEdit.getText().toString();
        form.keyNote = form.keyNoteEdit.getText().toString();
        if (form.validateName()) {
            // The dialog is kept in form.confirmDialog, and its positive button calls back into
            // this listener's dialog onClick.
            form.confirmDialog = ConfirmDialog.builder(form)
                    .setStyle(R.style.DialogCard)
                    .setTitle(R.string.dialog_title_key_add)
                    .setWindowAnimation(R.style.WindowAnimationDropThrough)
                    .setContent(R.string.dialog_content_key_add)
                    .setPositiveText(R.string.button_add)
                    .setPositiveColor(R.color.pure_blue_500)
                    .setNegativeText(R.string.button_cancel)
                    .setPositiveListener(this)
                    .build();
            form.confirmDialog.show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Without a current tag there is no password to encrypt with, so nothing is saved and no
        // result is set, but the form still goes back.
        if (form.app.hasCurrentTag()) {
            String tag = form.app.getCurrentTag();
            KeyEntry key = new KeyEntry();
            // Any encryption failure is rethrown as an unchecked IllegalStateException, so saveKey
            // is never reached with a partly built key.
            try {
                key.setName(CryptoUtils.encrypt(tag, form.keyName));
                key.setAccount(CryptoUtils.encrypt(tag, form.keyAccount));
                key.setPassword(CryptoUtils.encrypt(tag, form.keyPassword));
                key.setUrl(CryptoUtils.encrypt(tag, form.keyUrl));
                key.setNote(CryptoUtils.encrypt(tag, form.keyNote));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The colour is stored as an unencrypted palette index; FilterSearchListener later
            // compares it against its checked array.
            key.setColor(form.colorIndex);
            form.app.saveKey(key);
            // Result code 1 with an empty intent comes back to the key list under
            // FabClickListener's request 1.
            form.setResult(1, new Intent());
        }
        form.onBackPressed();
    }
}
