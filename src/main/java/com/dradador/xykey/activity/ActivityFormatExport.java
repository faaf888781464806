/*
 * Builds a JSON export of every stored key entry and shows it as text along with its character
 * count. Each entry and its extras from the database are decrypted with the app's current tag and
 * gathered under a root object that holds a version number and a "key" array. The copy and send
 * buttons both read the text view, so they hand out exactly what is on screen. Back and the
 * toolbar's up arrow both leave through onBackPressed, which adds the same exit transition.
 */
package com.dradador.xykey.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFormatExport extends BaseActivity {

    private AppNaxy app;
    private RelativeLayout copyButton;
    private RelativeLayout sendButton;
    private TextView tipsView;
    private TextView charCountView;
    private TextView jsonView;

    private Toolbar toolbar;

    /**
     * Runs the superclass back handling first, then applies TransitionHelper's transition 3; up
     * navigation calls this method too, so both ways out look the same.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TransitionHelper.applyTransition(this, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_export);

        app = (AppNaxy) this.getApplication();

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setTitle(getText(R.string.activity_title_format_export));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        tipsView = findViewById(R.id.tv_tips);
        jsonView = findViewById(R.id.tv_json);
        charCountView = findViewById(R.id.tv_chatCount);
        copyButton = findViewById(R.id.rlyt_btnCopy);
        sendButton = findViewById(R.id.rlyt_btnSend);

        tipsView.setText(R.string.tips_export);

        // This tag is passed as the key to every decrypt call in this method.
        String secret = app.getCurrentTag();

        /**
         * 导出格式：
         * {
         *  "version":1,
         *  "key":[
         *   {"name":"", "account":"", "password":"",..., "extra":[{"name":"", "content":""},...]},
         *   ...
         *  ]
         * }
         */
        List<KeyEntry> list = app.getKeys();
        JSONArray keyArray = new JSONArray();
        // An exception anywhere in one entry, from decryption, the extras query or JSON building,
        // drops that whole entry; the loop continues, the export holds the others and a toast
        // says that some are left out.
        boolean complete = true;
        // The name is always decrypted, while the other five fields, and each extra's name and
        // content, are decrypted only when non-empty, so an empty stored value is written as ""
        // and never passed to decrypt. For example, an entry that has only a name and a password
        // becomes an object with name "mail", password "pw", empty strings for account, password2,
        // url and note, and an empty extra array.
        for (KeyEntry thisKey : list) {
            try {
                JSONObject keyObject = new JSONObject();
                keyObject.put("name", CryptoUtils.decrypt(secret, thisKey.getName()));
                String account = thisKey.getAccount();
                if (account.length() > 0) {
                    account = CryptoUtils.decrypt(secret, account);
                }
                keyObject.put("account", account);
                String password = thisKey.getPassword();
                if (password.length() > 0) {
                    password = CryptoUtils.decrypt(secret, password);
                }
                keyObject.put("password", password);
                String password2 = thisKey.getPassword2();
                if (password2.length() > 0) {
                    password2 = CryptoUtils.decrypt(secret, password2);
                }
                keyObject.put("password2", password2);
                String url = thisKey.getUrl();
                if (url.length() > 0) {
                    url = CryptoUtils.decrypt(secret, url);
                }
                keyObject.put("url", url);
                String note = thisKey.getNote();
                if (note.length() > 0) {
                    note = CryptoUtils.decrypt(secret, note);
                }
                keyObject.put("note", note);

                //查询该密码条目的附加项
                List<KeyExtra> extraList = app.getDatabase().getExtras(thisKey);
                JSONArray extraArray = new JSONArray();
                for (KeyExtra thisExtra : extraList) {
                    JSONObject extraObject = new JSONObject();

                    String extraName = thisExtra.getName();
                    if (extraName.length() > 0) {
                        extraName = CryptoUtils.decrypt(secret, extraName);
                    }
                    extraObject.put("name", extraName);

                    String extraContent = thisExtra.getContent();
                    if (extraContent.length() > 0) {
                        extraContent = CryptoUtils.decrypt(secret, extraContent);
                    }
                    extraObject.put("content", extraContent);
                    extraArray.put(extraObject);
                }
                keyObject.put("extra", extraArray);
                keyArray.put(keyObject);
            } catch (Exception e) {
                complete = false;
            }
        }
        // Only one toast is shown, however many entries failed.
        if (!complete) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_err_left_out), Toast.LENGTH_SHORT).show();
        }
        // If these puts throw, the exception is only printed and the view shows whatever the
        // object holds by then.
        JSONObject json = new JSONObject();
        try {
            json.put("version", 1);
            json.put("key", keyArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The count is the length of the compact JSON text in UTF-16 chars; the object is
        // serialized again for the view. With no entries the text is {"version":1,"key":[]}, so
        // the count is 22.
        charCountView.setText(getString(R.string.tips_count) + json.toString().length());
        jsonView.setText(json.toString());

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "label" is only the clip's description; the copied content is the view's current
                // text.
                ClipData clipData = ClipData.newPlainText("label", jsonView.getText());
                ClipboardManager clipboardManager = (ClipboardManager) ActivityFormatExport.this.getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(getApplicationContext(), getString(R.string.toast_copy), Toast.LENGTH_SHORT).show();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, jsonView.getText());
                sendIntent.setType("text/*");
                startActivity(sendIntent);
            }
        });
    }

    /**
     * The up arrow (android.R.id.home) is routed through onBackPressed so that the exit transition
     * applies; every other item goes to the superclass, and its return value is passed back.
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
