/*
 * Keeps the long-clicked row's KeyEntry and shows the shared confirmation from
 * KeyAdapterDeleteListener.confirmDelete, with this object as its Delete handler.
 */
package com.dradador.xykey.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dradador.xykey.R;
import com.dradador.xykey.model.KeyEntry;

/** A long click on a result asks, then deletes that key, rebuilds the results and sets result 1 for the key list. */
class SearchItemLongClickListener implements View.OnLongClickListener, DialogInterface.OnClickListener {
    private final ActivitySearch search;
    private KeyEntry key;

    SearchItemLongClickListener(ActivitySearch search) {
        this.search = search;
    }

    @Override
    public boolean onLongClick(View row) {
        key = (KeyEntry) row.getTag();
        KeyAdapterDeleteListener.confirmDelete(search, R.string.dialog_title_key_delete, R.string.warn_key_delete, this);
        // Returning true consumes the long click, so the row's ordinary click does not also open
        // the key.
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        search.app.deleteKey(key);
        // The index is rebuilt before filtering so the deleted key drops out, and filtering again
        // with the stored query keeps the results narrowed as they were.
        search.buildIndex();
        search.filter(search.query);
        search.setResult(1, new Intent());
        dialog.dismiss();
    }
}
