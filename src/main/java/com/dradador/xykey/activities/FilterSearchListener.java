/*
 * Builds the shown list from all keys whose colour index is checked in the filter dialog, and
 * hands it to the adapter with the current tag and limit.
 */
package com.dradador.xykey.activities;

import android.content.DialogInterface;

import com.dradador.xykey.model.KeyEntry;

import java.util.ArrayList;
import java.util.List;

/** Search in the filter dialog: the list shows only the keys of the checked colours. */
class FilterSearchListener implements DialogInterface.OnClickListener {
    private final ActivityMain main;

    FilterSearchListener(ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean[] checked = main.filterDialog.getChecked();
        List<KeyEntry> shown = new ArrayList<>();
        for (Object key : main.app.getKeys()) {
            int color = ((KeyEntry) key).getColor();
            // The bounds check stops a colour index past the array from throwing, and such a key
            // is left out. With colours 0 and 2 checked, a key of colour 2 is shown and one of
            // colour 1 is not.
            if (color < checked.length && checked[color]) {
                shown.add((KeyEntry) key);
            }
        }
        main.adapter.setKeys(shown, main.app.getCurrentTag(), main.limit);
        dialog.dismiss();
    }
}
