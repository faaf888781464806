/*
 * Turns pasted JSON in the export format back into new key entries. The text is parsed and
 * checked, and each entry's fields and extras are encrypted with the current tag into KeyEntry
 * objects collected in a list. The database receives them only if every step succeeded. On success
 * a toast is shown, result code 1 is set and the screen closes; on failure an error toast is shown
 * and the screen stays open. Each imported entry gets a fresh timestamp and hash here.
 */
package com.dradador.xykey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradador.xykey.R;
import com.dradador.xykey.activities.BaseActivity;
import com.dradador.xykey.model.KeyExtra;
import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.tools.AppNaxy;
import com.dradador.xykey.tools.TransitionHelper;
import com.dradador.xykey.tools.CryptoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFormatImport extends BaseActivity {

    private AppNaxy app;
    private RelativeLayout importButton;
    private TextView importButtonLabel;
    private TextView tipsView;
    private EditText keyJsonInput;

    private Toolbar toolbar;

    /**
     * Calls the superclass first, then applies transition 3; both the success path and the up
     * arrow leave through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TransitionHelper.applyTransition(this, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_import);

        app = (AppNaxy) this.getApplication();

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setTitle(getText(R.string.activity_title_format_import));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        keyJsonInput = findViewById(R.id.edit_jsonKey);
        importButton = findViewById(R.id.rlyt_btnImport);
        importButtonLabel = findViewById(R.id.tv_import);
        tipsView = findViewById(R.id.tv_tips);

        importButtonLabel.setText(R.string.button_import);
        tipsView.setText(R.string.tips_import);

        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a current tag a click does nothing at all, not even a toast.
                if (app.hasCurrentTag()) {
                    String secret = app.getCurrentTag();
                    String json = keyJsonInput.getText().toString();
                    List<KeyEntry> list = new ArrayList<>();
                    // flag starts true and only ever turns false, on a version other than 1, on a
                    // JSONException, or on any exception while encrypting or reading extras.
                    boolean flag = true;
                    // All parsing finishes before any database write, so any JSONException (bad
                    // text, a missing or non-integer version, a missing field such as "account",
                    // "extra" or an extra's "content") or a failed encryption rejects the whole
                    // input and adds nothing.
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getInt("version") != 1) {
                            flag = false;
                        } else {
                            // The "key" value is turned back into text and parsed again, so that
                            // text must parse as a JSON array or the whole input is rejected. An
                            // empty array passes, writes nothing and still reports success.
                            JSONArray keyArray = new JSONArray(jsonObject.get("key").toString());
                            for (int i = 0; i < keyArray.length(); i++) {
                                KeyEntry entry = new KeyEntry();
                                JSONObject keyObject = keyArray.getJSONObject(i);
                                // An entry with an empty name is skipped before any other field is
                                // read, so it may lack all the other fields; a missing "name"
                                // still throws.
                                if (keyObject.getString("name").length() <= 0) {
                                    continue;
                                }
                                JSONArray extraArray = new JSONArray(keyObject.get("extra").toString());
                                List<KeyExtra> extraList = new ArrayList<>();
                                String name = keyObject.getString("name");
                                String account = keyObject.getString("account");
                                String password = keyObject.getString("password");
                                String password2 = keyObject.getString("password2");
                                String url = keyObject.getString("url");
                                String note = keyObject.getString("note");
                                entry.setName(name);
                                // The time is whole seconds since the epoch, narrowed to int. The
                                // hash is taken over the plain name followed by that number, for
                                // example "mail" at 1234 hashes "mail1234". It must be computed
                                // here, before the name is replaced by its ciphertext below.
                                entry.setTime((int)(new Date().getTime() / 1000));
                                entry.setHash(CryptoUtils.hash(entry.getName() + entry.getTime()));
                                // Exceptions here, including JSON errors inside the extras, are
                                // caught inside the loop. flag goes false, but the entry, possibly
                                // only partly encrypted, is still added to the list and later
                                // entries are still parsed; nothing reaches the database because
                                // flag is false.
                                try {
                                    name = CryptoUtils.encrypt(secret, name);
                                    if (account.length() > 0) {
                                        account = CryptoUtils.encrypt(secret, account);
                                    }
                                    if (password.length() > 0) {
                                        password = CryptoUtils.encrypt(secret, password);
                                    }
                                    if (password2.length() > 0) {
                                        password2 = CryptoUtils.encrypt(secret, password2);
                                    }
                                    if (url.length() > 0) {
                                        url = CryptoUtils.encrypt(secret, url);
                                    }
                                    if (note.length() > 0) {
                                        note = CryptoUtils.encrypt(secret, note);
                                    }


                                    // An extra with an empty name or content keeps "" unencrypted,
                                    // which matches the export leaving empty values undecrypted.
                                    for (int j = 0; j < extraArray.length(); j++) {
                                        KeyExtra thisExtra = new KeyExtra();
                                        JSONObject extraObject = extraArray.getJSONObject(j);
                                        thisExtra.setName(extraObject.getString("name"));
                                        thisExtra.setContent(extraObject.getString("content"));
                                        if (thisExtra.getName().length() > 0) {
                                            thisExtra.setName(CryptoUtils.encrypt(secret, thisExtra.getName()));
                                        }
                                        if (thisExtra.getContent().length() > 0) {
                                            thisExtra.setContent(CryptoUtils.encrypt(secret, thisExtra.getContent()));
                                        }
                                        extraList.add(thisExtra);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    flag = false;
                                }
                                entry.setName(name);
                                entry.setAccount(account);
                                entry.setPassword(password);
                                entry.setPassword2(password2);
                                entry.setUrl(url);
                                entry.setNote(note);
                                // Every imported entry gets status 0 and type 1 whatever the JSON
                                // held. Its extras stay attached to it until the entry is written.
                                entry.setStatus(0);
                                entry.setType(1);
                                entry.setExtraList(extraList);
                                list.add(entry);
                            }

                        }
                    } catch (JSONException e) {
                        //不是指定json数据
                        flag = false;
                    }

                    // Each entry is added together with its own extras list, in the order the
                    // entries appeared in the JSON.
                    if (flag) {
                        for (KeyEntry thisEntry : list) {
                            app.getDatabase().addKey(thisEntry, thisEntry.getExtraList());
                        }

                        Toast.makeText(getApplicationContext(), getString(R.string.toast_success_restore), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Result code 1 with an empty Intent is what a caller waiting for a result
                        // receives. onBackPressed then closes the screen with the usual
                        // transition.
                        ActivityFormatImport.this.setResult(1, intent);
                        ActivityFormatImport.this.onBackPressed();
                    } else {
                        // The same toast covers every failure, and the pasted text stays in the
                        // field so it can be corrected.
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_err_type), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The up arrow goes through onBackPressed; every other item goes to the superclass, and its
     * result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;
    }
}
