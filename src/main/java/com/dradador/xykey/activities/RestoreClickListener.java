/*
 * Parses the restore screen's text field as a JSON object, requires version 1, and turns each
 * non-null element of keydata into a KeyEntry with KeyEntry.fromJson. Parsing fills a local list
 * first, and saving starts only after the whole array has been read. On success each key goes
 * through app.saveKey, a toast confirms, result 1 is set and the screen goes back.
 */
package com.dradador.xykey.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradador.xykey.R;
import com.dradador.xykey.model.KeyEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a backup, {"version":1,"keydata":[...]}, and adds each of its keys as stored. The whole
 * text is read before anything is added, so a text that is no such backup adds nothing.
 */
class RestoreClickListener implements View.OnClickListener {
    private final ActivityRestore restore;

    RestoreClickListener(ActivityRestore restore) {
        this.restore = restore;
    }

    @Override
    public void onClick(View v) {
        List<KeyEntry> keys = new ArrayList<>();
        try {
            JSONObject backup = new JSONObject(restore.jsonKeyField.getText().toString());
            // A version other than 1 is thrown as a JSONException, so it takes the same path as
            // malformed text: the type-error toast and no saves.
            if (backup.getInt("version") != 1) {
                throw new JSONException("version");
            }
            JSONArray keyData = backup.getJSONArray("keydata");
            for (int i = 0; i < keyData.length(); i++) {
                // Null elements are skipped, so with [null, {...}] only the second element becomes
                // a key.
                if (!keyData.isNull(i)) {
                    // An element that is not a JSON object makes getJSONObject throw, which aborts
                    // the whole restore before anything is saved.
                    keys.add(KeyEntry.fromJson(keyData.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            Toast.makeText(restore.getApplicationContext(), restore.getString(R.string.toast_err_type), Toast.LENGTH_SHORT).show();
            return;
        }
        for (KeyEntry key : keys) {
            // No encryption call is made here; each entry goes to saveKey just as fromJson built
            // it.
            restore.app.saveKey(key);
        }
        Toast.makeText(restore.getApplicationContext(), restore.getString(R.string.toast_success_restore), Toast.LENGTH_SHORT).show();
        restore.setResult(1, new Intent());
        restore.onBackPressed();
    }
}
