/*
 * Handles the edit form's save button and the confirmation it opens, with the same object acting
 * as both listeners. The button first requires form.decrypted, which ReencryptSaveListener sets
 * among others. It then copies the five edit fields into the form and, when validateName passes,
 * asks for confirmation. The dialog callback encrypts those copies with the current tag into
 * form.keyRecord itself, so saveKey writes to the existing key instead of adding a new one.
 */
package com.dradador.xykey.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradador.xykey.R;
import com.dradador.xykey.dialogs.ConfirmDialog;
import com.dradador.xykey.tools.CryptoUtils;

/**
 * Save on the edit form: with a name it asks, then encrypts the five fields with the master
 * password into the same key (same id), in the chosen colour, and goes back with result 1.
 * Without a master password nothing is stored, and a form that could not decrypt the key saves
 * nothing.
 */
class SaveFabClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    private final ActivityKeyEdit form;

    SaveFabClickListener(ActivityKeyEdit form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // Until the form has decrypted the key, the button only shows the wrong-password toast; it
        // neither copies the fields nor asks for confirmation.
        if (!form.decrypted) {
            Toast.makeText(form.getApplicationContext(), form.getString(R.string.err_password_wrong), Toast.LENGTH_SHORT).show();
            return;
        }
        // Copied at click time, so the dialog callback encrypts these copies and not the edit
        // fields as they stand when the dialog's Save is pressed.
        form.keyName = form.keyNameEdit.getText().toString();
        form.keyAccount = form.keyAccountEdit.getText().toString();
        form.keyPassword = form.keyPasswordEdit.getText().toString();
        form.keyUrl = form.keyUrlEdit.getText().toString();
        form.keyNote = form.keyNoteEdit.getText().toString();
        if (form.validateName()) {
            form.confirmDialog = ConfirmDialog.builder(form)
                    .setStyle(R.style.DialogCard)
                    .setTitle(R.string.dialog_title_key_save)
                    .setWindowAnimation(R.style.WindowAnimationDropThrough)
                    .setContent(R.string.dialog_content_key_save)
                    .setPositiveText(R.string.button_save)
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
        // Without a tag nothing changes and no result is set, but the form still goes back.
        if (form.app.hasCurrentTag()) {
            String tag = form.app.getCurrentTag();
            try {
                // keyRecord is changed in place and keeps its id, so saveKey updates the existing
                // key; any encryption failure is rethrown unchecked before saveKey runs.
                form.keyRecord.setName(CryptoUtils.encrypt(tag, form.keyName));
                form.keyRecord.setAccount(CryptoUtils.encrypt(tag, form.keyAccount));
                form.keyRecord.setPassword(CryptoUtils.encrypt(tag, form.keyPassword));
                form.keyRecord.setUrl(CryptoUtils.encrypt(tag, form.keyUrl));
                form.keyRecord.setNote(CryptoUtils.encrypt(tag, form.keyNote));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The colour index, set by the form or by PaletteSetEditListener, is stored
            // unencrypted.
            form.keyRecord.setColor(form.colorIndex);
            form.app.saveKey(form.keyRecord);
            form.setResult(1, new Intent());
        }
        form.onBackPressed();
    }
}
