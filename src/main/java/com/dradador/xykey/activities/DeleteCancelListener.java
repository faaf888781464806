/*
 * Closes the delete dialog without touching the key, the form or its result.
 */
package com.dradador.xykey.activities;

import android.content.DialogInterface;

/** Cancel in the delete dialog: the key stays. */
class DeleteCancelListener implements DialogInterface.OnClickListener {

    DeleteCancelListener(ActivityKeyEdit form) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
