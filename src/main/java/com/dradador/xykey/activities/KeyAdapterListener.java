/*
 * Reads the KeyEntry from the clicked row's tag and starts ActivityKeyEdit with its id under the
 * extra keyID, for a result under request code 1 and with transition 0.
 */
package com.dradador.xykey.activities;

import android.content.Intent;
import android.view.View;

import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.tools.TransitionHelper;

/** A click on a row of the key list opens that key in the edit screen, for a result that reloads the list. */
class KeyAdapterListener implements View.OnClickListener {
    private final ActivityMain main;

    KeyAdapterListener(ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View row) {
        Intent intent = new Intent(main, ActivityKeyEdit.class);
        intent.putExtra("keyID", ((KeyEntry) row.getTag()).getId());
        // Request code 1 is the same one FabClickListener uses for the add screen.
        main.startActivityForResult(intent, 1);
        TransitionHelper.applyTransition(main, 0);
    }
}
