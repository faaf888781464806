/*
 * Writes each tick straight into the filter dialog's checked array at the clicked item's position,
 * and FilterSearchListener later reads those positions as colour indices.
 */
package com.dradador.xykey.activities;

import android.content.DialogInterface;

/** Records each colour that is checked or unchecked in the filter dialog. */
class FilterCheckListener implements DialogInterface.OnMultiChoiceClickListener {
    private final ActivityMain main;

    FilterCheckListener(ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        main.filterDialog.getChecked()[which] = isChecked;
    }
}
