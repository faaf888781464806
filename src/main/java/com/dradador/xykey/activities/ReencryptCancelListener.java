/*
 * Closes the re-encrypt dialog; keyRecord, the edit fields and the decrypted flag stay unchanged.
 */
package com.dradador.xykey.activities;

import android.content.DialogInterface;

/** Cancel in the re-encrypt dialog: the key stays as it is. */
class ReencryptCancelListener implements DialogInterface.OnClickListener {

    ReencryptCancelListener(ActivityKeyEdit form) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
