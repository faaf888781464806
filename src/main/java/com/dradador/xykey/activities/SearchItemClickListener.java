/*
 * Takes the KeyEntry from the clicked row's tag and starts ActivityKeyEdit with its id as keyID,
 * for a result under request code 2 and with transition 0.
 */
package com.dradador.xykey.activities;

import android.content.Intent;
import android.view.View;

import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.tools.TransitionHelper;

/** A click on a result opens that key in the edit screen (request 2, which rebuilds the index). */
class SearchItemClickListener implements View.OnClickListener {
    private final ActivitySearch search;

    SearchItemClickListener(ActivitySearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View row) {
        Intent intent = new Intent(search, ActivityKeyEdit.class);
        intent.putExtra("keyID", ((KeyEntry) row.getTag()).getId());
        search.startActivityForResult(intent, 2);
        TransitionHelper.applyTransition(search, 0);
    }
}
