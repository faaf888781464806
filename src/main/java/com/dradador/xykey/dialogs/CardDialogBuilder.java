/*
 * Fills the list with the coloured palette names as soon as it is made, so a list position is the
 * colour index, 0 to 7, and getSelectedIndex() after a tap gives the chosen colour.
 */
package com.dradador.xykey.dialogs;

import android.content.Context;

/** The palette dialog: the eight toolbar colours as a single-choice list. */
public class CardDialogBuilder extends CardDialog<CardDialogBuilder> {

    private CardDialogBuilder(Context context) {
        super(context);
        items = palette();
    }

    public static CardDialogBuilder builder(Context context) {
        return new CardDialogBuilder(context);
    }

    /** Marks the colour index in use. */
    public CardDialogBuilder selectedColor(int colorIndex) {
        selectedIndex = colorIndex;
        return this;
    }
}
