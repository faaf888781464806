/*
 * Closes the palette dialog; form.colorIndex and the toolbar colour keep the values they had.
 */
package com.dradador.xykey.activities;

import android.content.DialogInterface;

/** Cancel in the palette dialog: the colour stays as it was. */
class PaletteCancelAddListener implements DialogInterface.OnClickListener {

    PaletteCancelAddListener(ActivityKeyAdd form) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
