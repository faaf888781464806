/*
 * Only afterTextChanged acts: it stores the whole new text in search.query, which
 * SearchItemLongClickListener reuses after a delete, and filters with it.
 */
package com.dradador.xykey.activities;

import android.text.Editable;
import android.text.TextWatcher;

/** Each change of the search text becomes the query and filters the results. */
class SearchTextWatcher implements TextWatcher {
    private final ActivitySearch search;

    SearchTextWatcher(ActivitySearch search) {
        this.search = search;
    }

    /**
     * The before and during callbacks do nothing; the query is taken once the change is complete.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        search.query = s.toString();
        search.filter(search.query);
    }
}
