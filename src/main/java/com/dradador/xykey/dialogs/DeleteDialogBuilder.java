/*
 * message() stores a string resource id that addBody() shows as the body; without one, only the
 * title and the buttons appear.
 */
package com.dradador.xykey.dialogs;

import android.content.Context;

/** A dialog that asks before something is deleted. */
public class DeleteDialogBuilder extends CardDialog<DeleteDialogBuilder> {

    private DeleteDialogBuilder(Context context) {
        super(context);
    }

    public static DeleteDialogBuilder builder(Context context) {
        return new DeleteDialogBuilder(context);
    }

    public DeleteDialogBuilder message(int message) {
        this.message = message;
        return this;
    }
}
