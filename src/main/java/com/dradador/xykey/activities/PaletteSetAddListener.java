/*
 * Copies the palette dialog's selected index into form.colorIndex, recolours the toolbar with it
 * and closes the dialog; AddFabClickListener later stores this index as the key's colour.
 */
package com.dradador.xykey.activities;

import android.content.DialogInterface;

/** Set in the palette dialog: the chosen colour becomes the new key's colour and the toolbar's. */
class PaletteSetAddListener implements DialogInterface.OnClickListener {
    private final ActivityKeyAdd form;

    PaletteSetAddListener(ActivityKeyAdd form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        form.colorIndex = form.paletteDialog.getSelectedIndex();
        form.setToolbarColor(form.colorIndex);
        dialog.dismiss();
    }
}
