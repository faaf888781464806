/*
 * Carries one key between the store, backups and screens: KeyStore reads and writes every field,
 * toJson() and fromJson() carry all but the id and extras, and reencrypt() rewraps the text under
 * a new master password. Text fields start as empty strings and numbers at 0, so a new key never
 * hands null to CryptoUtils or the store. The extras live apart, and a null list means they were
 * not loaded, which KeyStore.saveKey() treats as leaving the stored extras alone.
 */
package com.dradador.xykey.model;

import com.dradador.xykey.tools.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One stored key. The text fields hold what the store keeps (encrypted with a master password);
 * color is the colour index, which the other version calls the category. An id of 0 means the key
 * is not stored yet.
 */
public class KeyEntry {
    private int id;
    private String name = "", account = "", password = "", password2 = "", url = "", note = "", hash = "";
    private int color, time, status, type;
    /**
     * Null until set; an empty list is not the same, since saving it deletes the stored extras.
     */
    private List<KeyExtra> extraList;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getPassword2() { return password2; }
    public void setPassword2(String password2) { this.password2 = password2; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getHash() { return hash; }
    public void setHash(String hash) { this.hash = hash; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public List<KeyExtra> getExtraList() { return extraList; }
    public void setExtraList(List<KeyExtra> extraList) { this.extraList = extraList; }

    /**
     * Decrypts the six text fields and the extras (where loaded) with from and encrypts them again
     * with to. Nothing changes unless every one of them decrypts, so a wrong password leaves the key
     * as it was.
     */
    public void reencrypt(String from, String to) throws Exception {
        // The array copies the six references, so the loop rewrites array slots, not the fields;
        // if any decrypt throws, the fields are still untouched. hash and the integers are not in
        // it and stay as they are.
        String[] fields = {name, account, password, password2, url, note};
        for (int i = 0; i < fields.length; i++) {
            // An empty field decrypts to empty and encrypts back to empty, so empty fields stay
            // empty.
            fields[i] = CryptoUtils.encrypt(to, CryptoUtils.decrypt(from, fields[i]));
        }
        // The extras are copied rather than changed in place, so a failure on, say, the third
        // extra leaves the old list and its objects as they were.
        List<KeyExtra> extras = new ArrayList<>();
        if (extraList != null) {
            for (KeyExtra extra : extraList) {
                KeyExtra copy = new KeyExtra();
                copy.setName(CryptoUtils.encrypt(to, CryptoUtils.decrypt(from, extra.getName())));
                copy.setContent(CryptoUtils.encrypt(to, CryptoUtils.decrypt(from, extra.getContent())));
                extras.add(copy);
            }
            // Runs only once every extra has decrypted; a null list stays null.
            extraList = extras;
        }
        name = fields[0];
        account = fields[1];
        password = fields[2];
        password2 = fields[3];
        url = fields[4];
        note = fields[5];
    }

    /** The key as stored, for a backup: every field but the id and the extras. */
    public JSONObject toJson() throws JSONException {
        // The text goes out as it stands, still encrypted, and leaving out the id makes a restored
        // key a new row.
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("account", account);
        json.put("password", password);
        json.put("password2", password2);
        json.put("url", url);
        json.put("note", note);
        json.put("hash", hash);
        json.put("color", color);
        json.put("time", time);
        json.put("status", status);
        json.put("type", type);
        return json;
    }

    /** The inverse of toJson: a new, not yet stored key; a missing field throws. */
    public static KeyEntry fromJson(JSONObject json) throws JSONException {
        // A new KeyEntry has id 0 and no extra list, so KeyStore.saveKey() inserts it and writes
        // no extras; getInt also throws for a value that cannot be read as a number.
        KeyEntry key = new KeyEntry();
        key.name = json.getString("name");
        key.account = json.getString("account");
        key.password = json.getString("password");
        key.password2 = json.getString("password2");
        key.url = json.getString("url");
        key.note = json.getString("note");
        key.hash = json.getString("hash");
        key.color = json.getInt("color");
        key.time = json.getInt("time");
        key.status = json.getInt("status");
        key.type = json.getInt("type");
        return key;
    }
}
