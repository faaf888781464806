/*
 * Keeps the keys in an SQLite table entry and their extra lines in a table extra, linked by
 * extra.key_id holding the key's id. Reads map each row onto a KeyEntry through query() and
 * getExtras(); writes go through saveKey(), which addKey() wraps, and deleteKey(). Extras are
 * loaded apart from their key, so a KeyEntry from getKeys() or getKey() has a null extra list
 * until a caller sets one. Categories are not stored at all but built from the colour indexes.
 */
package com.dradador.xykey.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradador.xykey.model.KeyCategory;
import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.model.KeyExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one store, an SQLite database: the keys, by id, and each key's extras, which go with
 * their key. The categories are the palette's eight colours, in the order of the colour index.
 */
public class KeyStore extends SQLiteOpenHelper {
    /**
     * Indexed by a key's colour index; getCategoryColor() throws ArrayIndexOutOfBoundsException
     * for an index outside 0 to 11.
     */
    private static final String[] CATEGORY_COLORS = {"green", "blue", "purple", "red", "cyan", "yellow",
            "brown", "blue_gray", "pink", "teal", "black", "indigo"};
    /** The colours that the main app's toolbar, palette and filter know: the first eight. */
    private static final int PALETTE_SIZE = 8;

    public KeyStore(Context context) {
        // Database file xykey.db at schema version 1; the helper opens or creates it on the first
        // getReadableDatabase() or getWritableDatabase() call.
        super(context, "xykey.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The store writes the strings exactly as the KeyEntry holds them and encrypts nothing
        // itself; color, time, status and type are plain integers.
        db.execSQL("CREATE TABLE entry (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, account TEXT,"
                + " password TEXT, password2 TEXT, url TEXT, note TEXT, hash TEXT, color INTEGER,"
                + " time INTEGER, status INTEGER, type INTEGER)");
        // There is no foreign key from key_id to entry.id, so a key's extras are kept in step only
        // by saveKey() and deleteKey().
        db.execSQL("CREATE TABLE extra (id INTEGER PRIMARY KEY AUTOINCREMENT, key_id INTEGER,"
                + " name TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every key in the order it was stored. */
    public List<KeyEntry> getKeys() {
        // AUTOINCREMENT ids only grow, so ordering by id, as query() does, is the order of
        // insertion.
        return query(null, null);
    }

    /** The key with this id, or null when there is none. */
    public KeyEntry getKey(int id) {
        // id is the primary key, so at most one row comes back; the returned key's extra list is
        // null.
        List<KeyEntry> keys = query("id = ?", new String[]{String.valueOf(id)});
        return keys.isEmpty() ? null : keys.get(0);
    }

    /** Inserts a new key (id 0, which then gets its id) or updates a stored one; loaded extras replace the stored ones. */
    public void saveKey(KeyEntry key) {
        // Example: a fresh key with id 0 is inserted and gets, say, id 7; a second saveKey() of
        // the same object then updates row 7 instead of inserting a copy.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", key.getName());
        values.put("account", key.getAccount());
        values.put("password", key.getPassword());
        values.put("password2", key.getPassword2());
        values.put("url", key.getUrl());
        values.put("note", key.getNote());
        values.put("hash", key.getHash());
        values.put("color", key.getColor());
        values.put("time", key.getTime());
        values.put("status", key.getStatus());
        values.put("type", key.getType());
        if (key.getId() == 0) {
            // insertOrThrow returns the new row id as a long, which is narrowed to int and written
            // back so the extras below and later saves use it; a failed insert throws rather than
            // returning -1.
            key.setId((int) db.insertOrThrow("entry", null, values));
        } else {
            // An id that matches no row updates nothing and inserts nothing.
            db.update("entry", values, "id = ?", new String[]{String.valueOf(key.getId())});
        }
        // A null list means the extras were never loaded, so the stored ones stay; an empty list
        // deletes them all. Otherwise the old rows go first and the list is inserted in order, so
        // getExtras() returns it in that order.
        if (key.getExtraList() != null) {
            db.delete("extra", "key_id = ?", new String[]{String.valueOf(key.getId())});
            for (KeyExtra extra : key.getExtraList()) {
                ContentValues extraValues = new ContentValues();
                extraValues.put("key_id", key.getId());
                extraValues.put("name", extra.getName());
                extraValues.put("content", extra.getContent());
                db.insertOrThrow("extra", null, extraValues);
            }
        }
    }

    /** Stores a new key with its extras. */
    public void addKey(KeyEntry key, List<KeyExtra> extras) {
        // The key keeps a reference to the given list; a key whose id is not 0 is updated, not
        // added.
        key.setExtraList(extras);
        saveKey(key);
    }

    /** Deletes the key and its extras. */
    public void deleteKey(KeyEntry key) {
        // An id of 0 matches no row, since AUTOINCREMENT ids start at 1, so an unsaved key deletes
        // nothing.
        String[] id = {String.valueOf(key.getId())};
        getWritableDatabase().delete("extra", "key_id = ?", id);
        getWritableDatabase().delete("entry", "id = ?", id);
    }

    /**
     * Reads the extras of the key's id in insertion order into new KeyExtra objects; the key
     * itself, its extra list included, is left unchanged.
     */
    public List<KeyExtra> getExtras(KeyEntry key) {
        List<KeyExtra> extras = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("extra", null, "key_id = ?",
                new String[]{String.valueOf(key.getId())}, null, null, "id");
        while (cursor.moveToNext()) {
            KeyExtra extra = new KeyExtra();
            extra.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            extra.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
            extras.add(extra);
        }
        cursor.close();
        return extras;
    }

    /** One category per palette colour (the first eight), unnamed: no screen names them. */
    public List<KeyCategory> getCategories() {
        // Ids 0 to 7 match the colour indexes; each call builds a fresh list.
        List<KeyCategory> categories = new ArrayList<>();
        for (int i = 0; i < PALETTE_SIZE; i++) {
            categories.add(new KeyCategory(i, ""));
        }
        return categories;
    }

    public String getCategoryColor(int category) {
        return CATEGORY_COLORS[category];
    }

    private List<KeyEntry> query(String selection, String[] args) {
        List<KeyEntry> keys = new ArrayList<>();
        // A null selection and null args select every row; the cursor is closed once all rows are
        // read.
        Cursor cursor = getReadableDatabase().query("entry", null, selection, args, null, null, "id");
        while (cursor.moveToNext()) {
            KeyEntry key = new KeyEntry();
            // Columns are looked up by name, so the mapping holds whatever the column order, and
            // getColumnIndexOrThrow fails loudly if a column is missing.
            key.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            key.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            key.setAccount(cursor.getString(cursor.getColumnIndexOrThrow("account")));
            key.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("password")));
            key.setPassword2(cursor.getString(cursor.getColumnIndexOrThrow("password2")));
            key.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
            key.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
            key.setHash(cursor.getString(cursor.getColumnIndexOrThrow("hash")));
            key.setColor(cursor.getInt(cursor.getColumnIndexOrThrow("color")));
            key.setTime(cursor.getInt(cursor.getColumnIndexOrThrow("time")));
            key.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            key.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
            keys.add(key);
        }
        cursor.close();
        return keys;
    }
}
