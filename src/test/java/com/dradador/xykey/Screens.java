/*
 * Helpers that every screen test imports statically to drive the app inside Robolectric. start
 * builds an activity through setup and runs queued main-looper work. follow reads the launch an
 * activity just requested, checks its target and request code, and builds it. returnTo feeds the
 * child's result back to the parent, matched through the shared started field. unlock chains these
 * into the app's start, key stores encrypted keys straight through the application, and row and
 * names read a RecyclerView by binding fresh holders, so nothing depends on layout.
 */
package com.dradador.xykey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradador.xykey.activities.ActivityMain;
import com.dradador.xykey.activities.ActivityMount;
import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.tools.AppNaxy;
import com.dradador.xykey.tools.CryptoUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Drives the app as a person would: starts screens as the app starts them, types, clicks, answers dialogs. */
public final class Screens {
    /**
     * The launch last taken by follow; returnTo reuses its intent, so follow must come before
     * returnTo, and a second follow in between replaces it.
     */
    private static ShadowActivity.IntentForResult started;

    /**
     * The Robolectric application is the app's own AppNaxy, so its stored keys and current tag are
     * shared by all helpers within one test.
     */
    public static AppNaxy app() {
        return (AppNaxy) RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * setup runs create, start, resume and the rest, then idle lets posted work finish before the
     * caller reads views.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that from started last, after checking its class and request code. */
    public static <T extends Activity> T follow(Activity from, Class<T> type, int request) {
        // Taking the launch also removes it from the shadow's queue, so each launch can be
        // followed only once.
        started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(request, started.requestCode);
        return start(type, started.intent);
    }

    /** Hands the result of the screen last followed back to the screen that started it. */
    public static void returnTo(Activity parent, Activity child) {
        // Delivers the child's result code and intent as if the child had finished; returns to the
        // parent's onActivityResult with the request code of started.
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The app's start: the key list, unlocked with password on the screen it starts. */
    public static ActivityMain unlock(String password) {
        ActivityMain main = start(ActivityMain.class);
        // The key list always opens the unlock screen with request code 5.
        ActivityMount mount = follow(main, ActivityMount.class, 5);
        type(mount, R.id.edit_masterPassword, password);
        click(mount, R.id.rlyt_btnMount);
        // The main screen picks up the unlock through its result, so without this step its list
        // would stay locked.
        returnTo(main, mount);
        return main;
    }

    /** Stores a key through the app, its fields encrypted with password. */
    public static KeyEntry key(String password, String name, String secret, int color) throws Exception {
        // Name and secret are encrypted here, as the app stores them, and the key skips every
        // screen; color is the category index, e.g. 3 for red.
        KeyEntry key = new KeyEntry();
        key.setName(CryptoUtils.encrypt(password, name));
        key.setPassword(CryptoUtils.encrypt(password, secret));
        key.setColor(color);
        app().saveKey(key);
        return key;
    }

    /** Types text into a field, which then holds the focus. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Setting focus as well lets code that reads the focused field see the typed text.
        shadowOf(activity).setCurrentFocus(activity.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        // performClick runs the listener at once; idle then lets anything it posted run.
        activity.findViewById(id).performClick();
        idle();
    }

    public static AlertDialog dialog() {
        // The latest shown dialog, cast to AlertDialog; every helper below acts on it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a button of the dialog shown last. */
    public static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** Clicks an item of the list in the dialog shown last. */
    public static void pick(int position) {
        // Only checks or picks the item; the choice takes effect once a dialog button is pressed.
        shadowOf(dialog().getListView()).performItemClick(position);
    }

    /** The row at position, as the list's adapter binds it. */
    public static View row(RecyclerView list, int position) {
        // A new holder of view type 0 bound at position, not the list's own laid-out row, so it
        // works without layout and is fresh on every call.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row's itemView must be a TextView holding the shown name.
            names.add(((TextView) row(list, i)).getText().toString());
        }
        return names;
    }
}
