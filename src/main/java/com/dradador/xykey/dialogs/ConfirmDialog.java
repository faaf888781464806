/*
 * Shows one string resource as the dialog's message: setContent() writes the message field that
 * addBody() turns into the body, and 0 shows none.
 */
package com.dradador.xykey.dialogs;

import android.content.Context;

/** A dialog that asks before a key is stored. */
public class ConfirmDialog extends CardDialog<ConfirmDialog> {

    private ConfirmDialog(Context context) {
        super(context);
    }

    public static ConfirmDialog builder(Context context) {
        return new ConfirmDialog(context);
    }

    public ConfirmDialog setContent(int content) {
        message = content;
        return this;
    }
}
