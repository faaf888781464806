/*
 * Passes the activity, the drawer layout and the string resources for opening and closing straight
 * to ActionBarDrawerToggle; the main argument is not kept.
 */
package com.dradador.xykey.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

/** The hamburger of the key list's action bar: it opens and closes the drawer. */
class DrawerToggle extends ActionBarDrawerToggle {

    DrawerToggle(Activity activity, ActivityMain main, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        super(activity, drawerLayout, openDescription, closeDescription);
    }
}
