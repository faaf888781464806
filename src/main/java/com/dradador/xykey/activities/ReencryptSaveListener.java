/*
 * Requires a current tag, loads the key's extras, and converts keyRecord from the typed password
 * to the tag. It then fills the five edit fields with the newly decrypted values and marks the
 * form as decrypted. Only after all of that succeeds is the key saved, result 1 set and the dialog
 * closed.
 */
package com.dradador.xykey.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.dradador.xykey.R;
import com.dradador.xykey.tools.CryptoUtils;

/**
 * Save in the re-encrypt dialog: the key's stored fields are decrypted with the typed password and
 * encrypted again with the master password, so a key saved under another password reads under the
 * current one. A wrong password changes nothing and says so.
 */
class ReencryptSaveListener implements DialogInterface.OnClickListener {
    private final ActivityKeyEdit form;

    ReencryptSaveListener(ActivityKeyEdit form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a tag the dialog stays open, and the toast asks for a master password first.
        if (!form.app.hasCurrentTag()) {
            toast(R.string.err_master_password_must);
            return;
        }
        String tag = form.app.getCurrentTag();
        // Extras are attached from the database before reencrypt, just as
        // ChangePasswordClickListener does.
        form.keyRecord.setExtraList(form.app.getDatabase().getExtras(form.keyRecord));
        // Any exception from reencrypt or from decrypting the fields back counts as a wrong
        // password: the toast shows, the dialog stays open and nothing is saved.
        try {
            form.keyRecord.reencrypt(form.reencryptDialog.getPassword(), tag);
            form.keyNameEdit.setText(CryptoUtils.decrypt(tag, form.keyRecord.getName()));
            form.keyAccountEdit.setText(CryptoUtils.decrypt(tag, form.keyRecord.getAccount()));
            form.keyPasswordEdit.setText(CryptoUtils.decrypt(tag, form.keyRecord.getPassword()));
            form.keyUrlEdit.setText(CryptoUtils.decrypt(tag, form.keyRecord.getUrl()));
            form.keyNoteEdit.setText(CryptoUtils.decrypt(tag, form.keyRecord.getNote()));
            // This flag is what lets SaveFabClickListener pass its first check.
            form.decrypted = true;
        } catch (Exception e) {
            toast(R.string.err_password_wrong);
            return;
        }
        form.app.saveKey(form.keyRecord);
        form.setResult(1, new Intent());
        dialog.dismiss();
    }

    private void toast(int text) {
        Toast.makeText(form.getApplicationContext(), form.getString(text), Toast.LENGTH_SHORT).show();
    }
}
