/*
 * Settings screen with four tappable rows and a switch that mirrors the "show_password" setting.
 * The switch reads a SettingsStore opened under the name "setinfo", the same name ActivityMain
 * uses. Each row and the switch get a listener built with this activity, and the listeners can
 * reach its package-private fields. Back and the up arrow both leave through onBackPressed, with
 * transition 3.
 */
package com.dradador.xykey.activities;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.dradador.xykey.R;
import com.dradador.xykey.tools.AppNaxy;
import com.dradador.xykey.tools.SettingsStore;
import com.dradador.xykey.tools.TransitionHelper;
import com.dradador.xykey.dialogs.PasswordDialog;

public class ActivitySettings extends BaseActivity {
    AppNaxy app;
    SettingsStore settings;

    /**
     * Neither dialog field is assigned in onCreate, so each holds null until something else sets
     * it.
     */
    PasswordDialog passwordDialog;
    PasswordDialog confirmDialog;
    SwitchCompat showPasswordSwitch;
    private RelativeLayout showPasswordButton;
    private RelativeLayout secureLockButton;
    private RelativeLayout changePasswordButton;
    private RelativeLayout clearDataButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TransitionHelper.applyTransition(this, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(getText(R.string.activity_title_settings));
        }

        app = ((AppNaxy) getApplication());
        // Opened under the same name as in ActivityMain, so both screens go through the "setinfo"
        // store.
        settings = new SettingsStore(this, "setinfo");

        showPasswordButton = findViewById(R.id.btn_showPassword);
        secureLockButton = findViewById(R.id.btn_secureLock);
        changePasswordButton = findViewById(R.id.btn_changeMasterPassword);
        clearDataButton = findViewById(R.id.btn_clearData);
        showPasswordSwitch = findViewById(R.id.swtShowPassword);

        showPasswordButton.setOnClickListener(new ShowPasswordToggleListener(this));
        secureLockButton.setOnClickListener(new SecureLockClickListener(this));
        changePasswordButton.setOnClickListener(new ChangePasswordClickListener(this));
        clearDataButton.setOnClickListener(new ClearDataClickListener(this));

        // The saved value is applied before the listener is attached, so loading the screen does
        // not fire the change callback.
        showPasswordSwitch.setChecked(settings.getBoolean("show_password"));

        showPasswordSwitch.setOnCheckedChangeListener(new ShowPasswordCheckListener(this));

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Routed through onBackPressed so that the up arrow also applies transition 3.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

}
