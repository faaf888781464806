/*
 * Master-password screen with a field that starts masked and a button whose label reads "show".
 * ActivityMain opens it under request code 5, and a result of 1 makes it reload its list with the
 * current tag. The toolbar's up arrow goes through onBackPressed, so both ways of leaving apply
 * the same transition.
 */
package com.dradador.xykey.activities;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dradador.xykey.R;
import com.dradador.xykey.tools.AppNaxy;
import com.dradador.xykey.tools.TransitionHelper;

public class ActivityMount extends BaseActivity {
    AppNaxy app;
    /**
     * Starts false to match the masked field and the "show" label set in onCreate.
     */
    boolean passwordVisible = false;
    EditText passwordField;
    AppCompatButton showButton;
    private Toolbar toolbar;
    private RelativeLayout mountButton;

    public boolean isMounted() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TransitionHelper.applyTransition(this, 9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mount);

        app = (AppNaxy) getApplication();

        toolbar = findViewById(R.id.toolbar);
        // The layout may have no toolbar, so the action bar is only configured after one has been
        // set.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setTitle(getText(R.string.activity_title_mount));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        passwordField = findViewById(R.id.edit_masterPassword);
        mountButton = findViewById(R.id.rlyt_btnMount);
        showButton = findViewById(R.id.btn_show);

        // Masks input from the start, which keeps the field in line with passwordVisible being
        // false.
        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        showButton.setText(R.string.button_show);

        mountButton.setOnClickListener(new MountClickListener(this));
        showButton.setOnClickListener(new ShowPasswordClickListener(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Handled as back so that the closing transition is the same as for the back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
