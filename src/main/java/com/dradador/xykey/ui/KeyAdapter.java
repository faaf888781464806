/*
 * Holds its own copy of the keys to show and binds each to a row whose text is the key's name,
 * decrypted when a tag is set. Row views are made once and reused, so the click listeners are
 * attached at creation while the view tag is refreshed on every bind; a listener reads that tag to
 * learn which KeyEntry was tapped.
 */
package com.dradador.xykey.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.xykey.R;
import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.tools.CryptoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a key list, one per key, each showing the key's name. Every row carries its
 * KeyEntry as its view tag for the click and long-click listeners.
 */
public class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.RowHolder> {
    private final Context context;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final List<KeyEntry> keys = new ArrayList<>();
    private String tag = "";

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View row) {
            super(row);
        }
    }

    public KeyAdapter(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    /**
     * Shows at most limit of the keys. Each name is decrypted with tag; with an empty tag, or a name
     * that does not decrypt with it, the stored text shows.
     */
    public void setKeys(List keys, String tag, int limit) {
        // The keys are copied into this list, so later changes to the caller's list do not show
        // until setKeys() runs again. Example: 30 keys with a limit of 20 shows the first 20; a
        // limit of 0 shows none.
        this.keys.clear();
        for (int i = 0; i < keys.size() && i < limit; i++) {
            // Every element must be a KeyEntry, or the cast throws ClassCastException.
            this.keys.add((KeyEntry) keys.get(i));
        }
        this.tag = tag;
        // Redraws every row, which also rebinds the names under the new tag.
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root view must be a TextView, since onBindViewHolder() casts itemView to
        // one.
        View row = LayoutInflater.from(context).inflate(R.layout.item_key, parent, false);
        row.setOnClickListener(clickListener);
        row.setOnLongClickListener(longClickListener);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        KeyEntry key = keys.get(position);
        String name = key.getName();
        if (tag.length() > 0) {
            try {
                // Any failure, including IllegalArgumentException from Base64 decoding, leaves the
                // stored text; an empty name stays empty.
                name = CryptoUtils.decrypt(tag, name);
            } catch (Exception e) {
                // not under this tag: the stored text shows
            }
        }
        // Set on every bind because a reused row may have shown another key before.
        holder.itemView.setTag(key);
        ((TextView) holder.itemView).setText(name);
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }
}
