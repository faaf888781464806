/*
 * Turns the base card into the key-list filter: in mode 0 its body is the coloured palette as a
 * multi-choice list, and the caller's check listener receives each tap with the colour index and
 * its new state. Search and Reset are attached through the base's positive and neutral listeners;
 * a neutral button appears only if setNeutralText() was called.
 */
package com.dradador.xykey.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dradador.xykey.dialogs.CardDialog;

/**
 * The filter of the key list. Mode 0 lists the eight palette colours as check boxes; the check
 * listener records each check in getChecked(), Search and Reset are the positive and neutral
 * buttons.
 */
public class FilterDialog extends CardDialog<FilterDialog> {
    /**
     * Indexed by colour index 0 to 7; all false at first.
     */
    private final boolean[] checked = new boolean[8];
    private int mode;
    private DialogInterface.OnMultiChoiceClickListener checkListener;

    private FilterDialog(Context context) {
        super(context);
    }

    public static FilterDialog builder(Context context) {
        return new FilterDialog(context);
    }

    public FilterDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public FilterDialog setCheckListener(DialogInterface.OnMultiChoiceClickListener listener) {
        checkListener = listener;
        return this;
    }

    public FilterDialog setResetListener(DialogInterface.OnClickListener listener) {
        return onNeutral(listener);
    }

    public FilterDialog setSearchListener(DialogInterface.OnClickListener listener) {
        return onPositive(listener);
    }

    /** For each colour index, whether it is checked. */
    public boolean[] getChecked() {
        // Returns the array itself, not a copy, so a caller's writes to it are what later callers
        // see.
        return checked;
    }

    @Override
    protected void addBody(AlertDialog.Builder builder) {
        if (mode == 0) {
            // A null checked array starts every box unchecked; any mode other than 0 leaves the
            // body empty.
            builder.setMultiChoiceItems(palette(), null, checkListener);
        }
    }
}
