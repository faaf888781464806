/*
 * An immutable pair of a colour index and a name; KeyStore builds one per palette colour with an
 * empty name.
 */
package com.dradador.xykey.model;

/** A key category: its id is the colour index that a key of this category stores. */
public class KeyCategory {
    private final int id;
    private final String name;

    public KeyCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }
    public String getName() { return name; }
}
