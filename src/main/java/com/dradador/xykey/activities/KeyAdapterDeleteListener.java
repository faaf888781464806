/*
 * Serves both as a row's long-click listener and as the Delete handler of the confirmation it
 * opens. The long click stores the row's KeyEntry in key, and the dialog callback deletes that
 * stored key and refreshes the adapter from the app. The static confirmDelete is also used by
 * other screens to show the same dialog with their own title, message and handler.
 */
package com.dradador.xykey.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dradador.xykey.R;
import com.dradador.xykey.dialogs.DeleteDialogBuilder;
import com.dradador.xykey.model.KeyEntry;

/** A long click on a row of the key list asks, then deletes that key and reloads the list. */
class KeyAdapterDeleteListener implements View.OnLongClickListener, DialogInterface.OnClickListener {
    private final ActivityMain main;
    /**
     * Set on each long click and read by the dialog callback; a new long click before confirming
     * replaces it.
     */
    private KeyEntry key;

    KeyAdapterDeleteListener(ActivityMain main) {
        this.main = main;
    }

    /** Asks as the edit screen's Delete does; its Delete button goes to onDelete. */
    static void confirmDelete(Context context, int title, int message, DialogInterface.OnClickListener onDelete) {
        DeleteDialogBuilder.builder(context)
                .theme(R.style.DialogCard)
                .title(title)
                .windowAnimation(R.style.WindowAnimationDropThrough)
                .message(message)
                .positiveText(R.string.button_delete)
                .positiveColor(R.color.pure_red_500)
                .negativeText(R.string.button_cancel)
                .onPositive(onDelete)
                .build()
                .show();
    }

    @Override
    public boolean onLongClick(View row) {
        // Rows carry their KeyEntry as the view tag, and the cast fails if a row's tag is anything
        // else.
        key = (KeyEntry) row.getTag();
        confirmDelete(main, R.string.dialog_title_key_delete, R.string.warn_key_delete, this);
        // Returning true consumes the long click, so no ordinary click on the row follows it.
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        main.app.deleteKey(key);
        // The adapter is reloaded with all of the app's keys, so any colour filter applied before
        // is dropped.
        main.adapter.setKeys(main.app.getKeys(), main.app.getCurrentTag(), main.limit);
        dialog.dismiss();
    }
}
