/*
 * A name and content pair for one extra line; both start empty, so an unset part encrypts to empty
 * and is stored as empty text.
 */
package com.dradador.xykey.model;

/** A named extra line of a key (both encrypted as the key's fields are); it is stored with its key. */
public class KeyExtra {
    private String name = "";
    private String content = "";

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
