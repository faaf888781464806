/*
 * Collects the keys at the given positions, in the order the positions come, and passes them with
 * their count to the KeyAdapter's three-argument setKeys, so the list shows only the found keys.
 */
package com.dradador.xykey.ui;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The search results: the rows of a key list for the keys at the found positions. */
public class SearchAdapter extends KeyAdapter {

    public SearchAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        super(context, clickListener, longClickListener);
    }

    /** Shows the keys at the given positions of keys, names decrypted with tag. */
    public void setKeys(List keys, String tag, ArrayList positions) {
        List<Object> found = new ArrayList<>();
        for (Object position : positions) {
            // Each entry of positions is cast to Integer and used as an index into keys, so
            // positions must hold Integer indexes within keys; any other entry fails the cast.
            found.add(keys.get((Integer) position));
        }
        // The count caps how many rows are shown (the main list given 1 shows one row), so passing
        // found.size() shows every found key.
        setKeys(found, tag, found.size());
    }
}
