/*
 * Removes the edit form's keyRecord through the app, sets result 1 so the caller reloads, and
 * leaves the form.
 */
package com.dradador.xykey.activities;

import android.content.DialogInterface;
import android.content.Intent;

/** Delete in the delete dialog: the key is deleted and the form goes back with result 1. */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final ActivityKeyEdit form;

    DeleteConfirmListener(ActivityKeyEdit form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it closes even though the form goes back right after.
        dialog.dismiss();
        form.app.deleteKey(form.keyRecord);
        form.setResult(1, new Intent());
        form.onBackPressed();
    }
}
