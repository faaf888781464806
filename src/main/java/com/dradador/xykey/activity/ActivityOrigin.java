/*
 * Shows every stored key entry as decrypted plain text and lets the user copy or share it. Each
 * entry is printed as one labelled line per non-empty field, then one line per extra, then a blank
 * line. Decryption uses the app's current tag. Entries that throw are cut short, and a single
 * toast reports this after the loop.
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

public class ActivityOrigin extends BaseActivity{

    private AppNaxy app;
    private RelativeLayout copyButton;
    private RelativeLayout sendButton;
    private TextView listingView;

    private Toolbar toolbar;

    /**
     * Calls the superclass first, then applies transition 3; the up arrow reaches this method as
     * well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TransitionHelper.applyTransition(this, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_origin);
        app = (AppNaxy) this.getApplication();

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setTitle(getText(R.string.activity_title_origin));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        listingView = findViewById(R.id.tv_json);
        copyButton = findViewById(R.id.rlyt_btnCopy);
        sendButton = findViewById(R.id.rlyt_btnSend);

        // The listing grows by string concatenation, one field at a time. With an empty key list
        // it stays "", the view is blank and no toast appears.
        String result = "";
        List<KeyEntry> list = app.getKeys();
        String secret = app.getCurrentTag();
        boolean complete = true;
        for (KeyEntry thisKey : list) {
            // Lines are appended as each field is decrypted, so an exception mid-entry leaves that
            // entry's earlier lines in the output and skips its blank separator; later entries
            // still appear, and a toast says that some are left out.
            try {
                //逐项显示解密后的原文
                String name = CryptoUtils.decrypt(secret, thisKey.getName());
                result += getString(R.string.key_name) +":  "+name+"\n";

                String account = thisKey.getAccount();
                if (account.length() > 0) {
                    account = CryptoUtils.decrypt(secret, account);
                    result += getString(R.string.key_account) +":  "+account+"\n";
                }
                String password = thisKey.getPassword();
                if (password.length() > 0) {
                    password = CryptoUtils.decrypt(secret, password);
                    result += getString(R.string.key_password) +":  "+password+"\n";
                }
                String password2 = thisKey.getPassword2();
                if (password2.length() > 0) {
                    password2 = CryptoUtils.decrypt(secret, password2);
                    result += getString(R.string.key_password2) +":  "+password2+"\n";
                }
                String url = thisKey.getUrl();
                if (url.length() > 0) {
                    url = CryptoUtils.decrypt(secret, url);
                    result += getString(R.string.key_url) +":  "+url+"\n";
                }
                String note = thisKey.getNote();
                if (note.length() > 0) {
                    note = CryptoUtils.decrypt(secret, note);
                    result += getString(R.string.key_note) +":  "+note+"\n";
                }
                //查询该密码条目的附加项
                List<KeyExtra> extraList = app.getDatabase().getExtras(thisKey);
                // Each extra prints a line even when its name or content is empty, which gives for
                // example ":  value" for an unnamed extra. The label of an extra's line is its
                // decrypted name, not a resource string.
                for (KeyExtra thisExtra : extraList) {
                    String extraName = thisExtra.getName();
                    if (extraName.length() > 0) {
                        extraName = CryptoUtils.decrypt(secret, extraName);
                    }

                    String extraContent = thisExtra.getContent();
                    if (extraContent.length() > 0) {
                        extraContent = CryptoUtils.decrypt(secret, extraContent);
                    }
                    result += extraName +":  "+extraContent+"\n";
                }

                // The blank line separates this entry from the next; it is appended only after
                // every field and extra has succeeded.
                result += "\n";

            } catch (Exception e) {
                complete = false;
            }
        }
        if (!complete) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_err_left_out), Toast.LENGTH_SHORT).show();
        }
        // Copy and share use whatever this view shows.
        listingView.setText(result);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "label" is only the clip's description; the copied content is the whole
                // decrypted listing.
                ClipData clipData = ClipData.newPlainText("label", listingView.getText());
                ClipboardManager clipboardManager = (ClipboardManager) ActivityOrigin.this.getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(getApplicationContext(), getString(R.string.toast_copy), Toast.LENGTH_SHORT).show();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listing is shared as plain text through ACTION_SEND, so the user picks the
                // receiving app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, listingView.getText());
                sendIntent.setType("text/*");
                startActivity(sendIntent);
            }
        });
    }

    /**
     * The up arrow goes through onBackPressed so that the exit transition applies; every other
     * item goes to the superclass.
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
