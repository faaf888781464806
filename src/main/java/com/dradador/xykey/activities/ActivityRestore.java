/*
 * Restore screen with a single field for a key in JSON form and a restore button. The button's
 * listener is built with this activity and can use its package-private field and app. The up arrow
 * goes through onBackPressed, so both ways out apply transition 3.
 */
package com.dradador.xykey.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dradador.xykey.R;
import com.dradador.xykey.tools.AppNaxy;
import com.dradador.xykey.tools.TransitionHelper;

public class ActivityRestore extends BaseActivity {
    AppNaxy app;
    EditText jsonKeyField;
    private Toolbar toolbar;
    private RelativeLayout restoreButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TransitionHelper.applyTransition(this, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_restore);

        app = (AppNaxy) getApplication();

        toolbar = findViewById(R.id.toolbar);
        // A layout without a toolbar skips the action bar setup, and the title and up arrow are
        // then not shown.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setTitle(getText(R.string.activity_title_restore));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        jsonKeyField = findViewById(R.id.edit_jsonKey);
        restoreButton = findViewById(R.id.rlyt_btnRestore);

        restoreButton.setOnClickListener(new RestoreClickListener(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Routed through onBackPressed so that the up arrow gets the same transition as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
