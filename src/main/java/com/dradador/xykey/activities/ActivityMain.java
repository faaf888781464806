/*
 * Shows the stored keys in a list, with a navigation drawer, toolbar actions and a floating
 * button, and opens the mount screen as soon as it is created. The list is built from
 * app.getKeys() filtered by the app's current tag, or by "" when none is set. Add, search and
 * filter need a current tag; without one they only show a toast. Child screens are started for a
 * result, and when one comes back with result code 1 the list is reloaded so that changes appear.
 * With the drawer shut, back must be pressed twice to leave, and leaving clears the current tag.
 */
package com.dradador.xykey.activities;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.a.a.c_2;
import com.dradador.xykey.R;
import com.dradador.xykey.tools.AppNaxy;
import com.dradador.xykey.tools.SettingsStore;
import com.dradador.xykey.tools.TransitionHelper;
import com.dradador.xykey.ui.FilterDialog;
import com.dradador.xykey.ui.KeyAdapter;
import com.dradador.xykey.dialogs.PasswordDialog;

import java.util.Timer;

public class ActivityMain extends BaseActivity {
    /**
     * Static, so the warning state is shared by every instance in this process; the first back
     * press sets it and the next press reads it.
     */
    static Boolean quitWarned = false;
    AppNaxy app;
    SettingsStore settings;
    FilterDialog filterDialog;
    PasswordDialog passwordDialog;
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    KeyAdapter adapter;
    /** Row limit passed to KeyAdapter.setKeys. */
    int limit = 255;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;


    /**
     * Needs app to be set first, because it reads app.getKeys(). It starts with the "" tag, and
     * onActivityResult refills the adapter later.
     */
    private void setupRecycler() {
        adapter = new KeyAdapter(this, new KeyAdapterListener(this), new KeyAdapterDeleteListener(this));
        adapter.setKeys(app.getKeys(), "", limit);
        recyclerView.setAdapter(adapter);
        itemDecoration = new c_2(adapter);
        recyclerView.addItemDecoration(itemDecoration);

    }

    private void setupNavigation(final NavigationView navView) {
        navView.setNavigationItemSelectedListener(new NavigationItemListener(this));
    }

    /**
     * The first call sets the flag, shows the warning and schedules ExitTimerTask after 2000 ms. A
     * call made while the flag is still true resets the list to the "" tag and clears the current
     * tag before the activity is finished.
     */
    private void confirmExit() {
        if (!quitWarned) {
            quitWarned = true;
            Toast.makeText(this, getString(R.string.warn_quit), Toast.LENGTH_SHORT).show();
            new Timer().schedule(new ExitTimerTask(this), 2000);
        } else {
            adapter.setKeys(app.getKeys(), "", limit);
            app.clearCurrentTag();
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 5) {
            if (resultCode == 1) {
                adapter.setKeys(app.getKeys(), app.getCurrentTag(), limit);
            }
        } else if (requestCode == 1) {
            if (resultCode == 1) {
                if (app.hasCurrentTag()) {
                    adapter.setKeys(app.getKeys(), app.getCurrentTag(), limit);
                } else {
                    adapter.setKeys(app.getKeys(), "", limit);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == 1) {
                if (app.hasCurrentTag()) {
                    adapter.setKeys(app.getKeys(), app.getCurrentTag(), limit);
                } else {
                    adapter.setKeys(app.getKeys(), "", limit);
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == 1) {
                if (app.hasCurrentTag()) {
                    adapter.setKeys(app.getKeys(), app.getCurrentTag(), limit);
                } else {
                    adapter.setKeys(app.getKeys(), "", limit);
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == 1) {
                if (app.hasCurrentTag()) {
                    adapter.setKeys(app.getKeys(), app.getCurrentTag(), limit);
                } else {
                    adapter.setKeys(app.getKeys(), "", limit);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press only to close itself, so the exit warning is not
        // counted.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            confirmExit();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(getText(R.string.activity_title_main));
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new DrawerToggle(this, this, drawerLayout, R.string.app_name, R.string.menu_settings);

        // Registering the toggle as the drawer listener keeps the toolbar indicator in step with
        // the drawer opening and closing.
        drawerLayout.setDrawerListener(drawerToggle);
        final NavigationView navigationView = findViewById(R.id.nav_view);
        // The navigation view may be missing from the layout, so its listener is only attached
        // when it is found.
        if (navigationView != null) {
            setupNavigation(navigationView);
        }

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Must come before setupRecycler below, which reads the keys through app.
        app = ((AppNaxy) getApplication());
        settings = new SettingsStore(this, "setinfo");

        final FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new FabClickListener(this));

        setupRecycler();

        // Runs on every onCreate, including recreation after a configuration change, and its
        // answer arrives as request code 5.
        startActivityForResult(new Intent(this, ActivityMount.class), 5);
        TransitionHelper.applyTransition(this, 8);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toggle gets the item first, so the home button opens the drawer instead of reaching
        // the switch.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_add:
                // All three actions share the same guard: with no current tag the screen is not
                // opened and the err_master_password_must toast appears instead.
                if (app.hasCurrentTag()) {
                    startActivityForResult(new Intent(this, ActivityKeyAdd.class), 1);
                    TransitionHelper.applyTransition(this, 0);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.err_master_password_must), Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.action_search:
                if (app.hasCurrentTag()) {
                    startActivityForResult(new Intent(this, ActivitySearch.class), 2);
                    TransitionHelper.applyTransition(this, 8);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.err_master_password_must), Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.action_filter:
                if (app.hasCurrentTag()) {
                    // A new dialog is built on each tap and replaces whatever was held in
                    // filterDialog.
                    filterDialog = FilterDialog
                            .builder(this)
                            .setTheme(R.style.DialogCardLight)
                            .setTitle(R.string.dialog_title_filter)

                            .setAnimation(R.style.WindowAnimationDropThrough)
                            .setMode(0)
                            .setPositiveText(R.string.button_search)
                            .setPositiveColor(R.color.pure_green_500)
                            .setNeutralText(R.string.button_reset)
                            .setNeutralColor(R.color.pure_cyan_500)
                            .setNegativeText(R.string.button_cancel)
                            .setCheckListener(new FilterCheckListener(this))
                            .setResetListener(new FilterResetListener(this))
                            .setSearchListener(new FilterSearchListener(this))
                            .build();
                    filterDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.err_master_password_must), Toast.LENGTH_SHORT).show();
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced here, after the activity state is restored, so the indicator matches whether the
        // drawer is open.
        drawerToggle.syncState();
    }

}
