/*
 * Covers the key list screen and what it opens: the unlock screen, rows, the filter and drawer
 * menus, back handling and the about screens. Most tests unlock first through Screens.unlock,
 * since the list decrypts names only with the current tag held by the application. Keys are stored
 * directly with Screens.key, screens are reached with follow, and results go back with returnTo
 * before the list is read again.
 */
package com.dradador.xykey.activities;

import static com.dradador.xykey.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.dradador.xykey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Start, unlock, key list, filter, drawer, exit, guide and about. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static RecyclerView list(ActivityMain main) {
        return main.findViewById(R.id.recyclerView);
    }

    /**
     * The list starts by opening the unlock screen with request code 5, fading it in.
     */
    @Test
    public void startShowsTheListAndOpensTheUnlockScreen() {
        ActivityMain main = start(ActivityMain.class);
        assertEquals("XyKey", ((CollapsingToolbarLayout) main.findViewById(R.id.collapsing_toolbar)).getTitle());
        follow(main, ActivityMount.class, 5);
        assertEquals(android.R.anim.fade_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
    }

    /**
     * An empty password only marks the field: the screen stays and no tag is set. Show and Hide
     * swap the label and the password mask each time.
     */
    @Test
    public void unlockRefusesAnEmptyPasswordAndShowTogglesTheMask() {
        ActivityMain main = start(ActivityMain.class);
        ActivityMount mount = follow(main, ActivityMount.class, 5);
        EditText field = mount.findViewById(R.id.edit_masterPassword);
        click(mount, R.id.rlyt_btnMount);
        assertNotNull(field.getError());
        assertFalse(mount.isFinishing());
        assertFalse(app().hasCurrentTag());

        click(mount, R.id.btn_show);
        assertEquals("Hide", text(mount, R.id.btn_show));
        assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(mount, R.id.btn_show);
        assertEquals("Show", text(mount, R.id.btn_show));
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /**
     * Before unlock no name is decrypted. A right password sets result 1, finishes with a fade
     * out, and makes "pw" the tag. After returning, only keys stored under "pw" read as plain
     * names; "Bank", under "other", does not.
     */
    @Test
    public void unlockReloadsTheListWithNamesDecrypted() throws Exception {
        key("pw", "Mail", "s", 0);
        key("other", "Bank", "s", 0);
        ActivityMain main = start(ActivityMain.class);
        assertFalse(names(list(main)).contains("Mail"));
        ActivityMount mount = follow(main, ActivityMount.class, 5);
        type(mount, R.id.edit_masterPassword, "pw");
        click(mount, R.id.rlyt_btnMount);
        assertEquals(1, shadowOf(mount).getResultCode());
        assertTrue(mount.isFinishing());
        assertEquals(android.R.anim.fade_out, shadowOf(mount).getPendingTransitionExitAnimationResourceId());
        returnTo(main, mount);
        assertEquals("pw", app().getCurrentTag());
        assertEquals("Mail", names(list(main)).get(0));
        assertNotEquals("Bank", names(list(main)).get(1));
    }

    @Test
    public void rowsAreLimitedOpenTheirKeyAndDeleteAfterConfirmation() throws Exception {
        key("pw", "A", "s", 0);
        key("pw", "B", "s", 0);
        ActivityMain main = unlock("pw");
        // A limit of 1 shows only the first key; the screen's own limit is put back before the
        // rows are used.
        main.adapter.setKeys(app().getKeys(), "pw", 1);
        assertEquals(Arrays.asList("A"), names(list(main)));
        main.adapter.setKeys(app().getKeys(), "pw", main.limit);

        // The second row opens the editor for B with request code 1.
        row(list(main), 1).performClick();
        ActivityKeyEdit edit = follow(main, ActivityKeyEdit.class, 1);
        assertEquals("B", text(edit, R.id.edit_keyName));

        // A long press asks before deleting: the negative press keeps both keys, the positive one
        // removes A from the list and the store.
        row(list(main), 0).performLongClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, app().getKeys().size());
        row(list(main), 0).performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("B"), names(list(main)));
        assertEquals(1, app().getKeys().size());
    }

    @Test
    public void addSearchAndFilterNeedTheMasterPassword() {
        ActivityMain main = start(ActivityMain.class);
        // Takes the unlock screen's launch off the queue, so the final null check shows that none
        // of the clicks below started a screen.
        shadowOf(main).getNextStartedActivity();
        for (int item : new int[]{R.id.action_add, R.id.action_search, R.id.action_filter}) {
            // Resetting first makes sure each checked toast came from its own click.
            ShadowToast.reset();
            shadowOf(main).clickMenuItem(item);
            assertEquals(main.getString(R.string.err_master_password_must), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        click(main, R.id.fab);
        assertEquals(main.getString(R.string.err_master_password_must), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Filter item 3 confirmed shows only red keys, and the row then opens the red key. A cancelled
     * change leaves the filter as it was, and the neutral button shows every key again.
     */
    @Test
    public void filterShowsTheCheckedColoursResetAllAndCancelNothing() throws Exception {
        key("pw", "Green", "s", 0);
        key("pw", "Red", "s", 3);
        ActivityMain main = unlock("pw");
        shadowOf(main).clickMenuItem(R.id.action_filter);
        pick(3);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Red"), names(list(main)));
        row(list(main), 0).performClick();
        assertEquals("Red", text(follow(main, ActivityKeyEdit.class, 1), R.id.edit_keyName));

        shadowOf(main).clickMenuItem(R.id.action_filter);
        pick(0);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Red"), names(list(main)));
        shadowOf(main).clickMenuItem(R.id.action_filter);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Arrays.asList("Green", "Red"), names(list(main)));
    }

    @Test
    public void theHamburgerOpensTheDrawerWhoseItemsOpenTheirScreens() {
        ActivityMain main = unlock("pw");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The home button opens the drawer; 40 steps of 16 ms, 640 ms in all, each with
        // computeScroll, let its slide finish.
        shadowOf(main).clickMenuItem(android.R.id.home);
        for (int i = 0; i < 40; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open closes it: the screen stays and no quit warning is set.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertFalse(ActivityMain.quitWarned);

        NavigationView nav = main.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_settings, R.id.nav_backup, R.id.nav_restore, R.id.nav_guide, R.id.nav_about};
        Class<?>[] screens = {ActivitySettings.class, ActivityBackup.class, ActivityRestore.class, ActivityGuide.class, ActivityAboutApp.class};
        // -1 marks screens started without waiting for a result; all of them slide in from the
        // right.
        int[] requests = {3, -1, 4, -1, -1};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            follow(main, screens[i].asSubclass(BaseActivity.class), requests[i]);
            assertEquals(R.anim.slide_in_right, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        }
    }

    @Test
    public void backWarnsOnceThenASecondBackClearsTheTagAndLeaves() {
        ActivityMain main = unlock("pw");
        // quitWarned is static and outlives one activity, so it is cleared first for the first
        // back to warn.
        ActivityMain.quitWarned = false;
        main.onBackPressed();
        assertEquals(main.getString(R.string.warn_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second back finishes the screen and forgets the tag; running ExitTimerTask clears
        // the warning again.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(app().hasCurrentTag());
        new ExitTimerTask(main).run();
        assertFalse(ActivityMain.quitWarned);
    }

    /**
     * About hides the thanks entry and opens the license, which closes from home by sliding in
     * from the left; Guide and Thanks carry their own titles.
     */
    @Test
    public void aboutOpensTheLicenseAndHidesTheThanks() {
        ActivityAboutApp about = start(ActivityAboutApp.class);
        assertEquals(View.GONE, about.findViewById(R.id.about_thanks).getVisibility());
        click(about, R.id.about_license);
        ActivityAboutLicense license = follow(about, ActivityAboutLicense.class, -1);
        assertEquals(R.anim.slide_in_right, shadowOf(about).getPendingTransitionEnterAnimationResourceId());
        shadowOf(license).clickMenuItem(android.R.id.home);
        assertTrue(license.isFinishing());
        assertEquals(android.R.anim.slide_in_left, shadowOf(license).getPendingTransitionEnterAnimationResourceId());
        assertEquals("Guide", start(ActivityGuide.class).getTitle().toString());
        assertEquals("Thanks", start(ActivityAboutThanks.class).getTitle().toString());
    }
}
