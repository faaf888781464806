/*
 * Puts the text shown in the backup screen's jsonView on the system clipboard as plain text and
 * confirms with a short toast.
 */
package com.dradador.xykey.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradador.xykey.R;

/** Copies the backup text to the clipboard. */
class CopyClickListener implements View.OnClickListener {
    private final ActivityBackup backup;

    CopyClickListener(ActivityBackup backup) {
        this.backup = backup;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) backup.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is a fixed string, and the content is whatever jsonView shows at the
        // moment of the click.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", backup.jsonView.getText()));
        Toast.makeText(backup.getApplicationContext(), backup.getString(R.string.toast_copy), Toast.LENGTH_SHORT).show();
    }
}
