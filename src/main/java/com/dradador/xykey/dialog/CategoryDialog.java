/*
 * Shows the given names as a single-choice list with the shared card buttons; the index a user
 * taps is read back through getSelectedIndex(), counted in the order of the array passed to
 * setItems().
 */
package com.dradador.xykey.dialog;

import android.content.Context;

import com.dradador.xykey.dialogs.CardDialog;

/** The category dialog of the second add form: a single-choice list of the category names. */
public class CategoryDialog extends CardDialog<CategoryDialog> {

    private CategoryDialog(Context context) {
        super(context);
    }

    public static CategoryDialog builder(Context context) {
        return new CategoryDialog(context);
    }

    public CategoryDialog setSelectedIndex(int index) {
        selectedIndex = index;
        return this;
    }

    public CategoryDialog setItems(String[] names) {
        // The array itself is kept, not a copy; a String[] fits the CharSequence[] field by array
        // covariance.
        items = names;
        return this;
    }
}
