/*
 * Maps each drawer item id to a screen: Settings and Restore start for a result under requests 3
 * and 4, while Backup, Guide and About start plainly. After a known item it applies transition 2
 * and closes the drawer at the start edge. An unknown id returns false at once, leaving the drawer
 * open.
 */
package com.dradador.xykey.activities;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import com.dradador.xykey.R;
import com.dradador.xykey.tools.TransitionHelper;

/**
 * The drawer's items. Settings (request 3) and Restore (request 4) can change the keys, so they
 * are started for a result that reloads the list.
 */
class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    private final ActivityMain main;

    NavigationItemListener(ActivityMain main) {
        this.main = main;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_settings:
                main.startActivityForResult(new Intent(main, ActivitySettings.class), 3);
                break;
            case R.id.nav_backup:
                main.startActivity(new Intent(main, ActivityBackup.class));
                break;
            case R.id.nav_restore:
                main.startActivityForResult(new Intent(main, ActivityRestore.class), 4);
                break;
            case R.id.nav_guide:
                main.startActivity(new Intent(main, ActivityGuide.class));
                break;
            case R.id.nav_about:
                main.startActivity(new Intent(main, ActivityAboutApp.class));
                break;
            default:
                // Returning false reports the item as not handled and skips the transition and the
                // drawer closing below.
                return false;
        }
        // Transition 2 is applied after the new screen has been started, as in the other listeners
        // that start screens.
        TransitionHelper.applyTransition(main, 2);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }
}
