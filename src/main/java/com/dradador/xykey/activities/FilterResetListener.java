/*
 * Gives the adapter every key again, with the current tag and main.limit, and closes the dialog;
 * the checked array is left as it was.
 */
package com.dradador.xykey.activities;

import android.content.DialogInterface;

/** Reset in the filter dialog: the list shows every key again. */
class FilterResetListener implements DialogInterface.OnClickListener {
    private final ActivityMain main;

    FilterResetListener(ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        main.adapter.setKeys(main.app.getKeys(), main.app.getCurrentTag(), main.limit);
        dialog.dismiss();
    }
}
