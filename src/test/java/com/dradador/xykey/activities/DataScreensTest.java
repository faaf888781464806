/*
 * Covers search, backup, restore and the settings screen, each driven through Screens as a person
 * would use it. Keys are stored first through the application with Screens.key, then the screens
 * are started directly or reached from an unlocked ActivityMain. Results are read back both from
 * the views and from the application's store, and result codes are checked through the activity's
 * shadow.
 */
package com.dradador.xykey.activities;

import static com.dradador.xykey.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.dradador.xykey.R;
import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.tools.CryptoUtils;
import com.dradador.xykey.tools.SettingsStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Search, backup, restore and settings. */
@RunWith(RobolectricTestRunner.class)
public class DataScreensTest {

    /**
     * Settings is opened from the drawer menu and follows with request code 3, so its result can
     * later be returned to main.
     */
    private static ActivitySettings openSettings(ActivityMain main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        return follow(main, ActivitySettings.class, 3);
    }

    /**
     * Types into the latest dialog's android.R.id.edit field and confirms it; used once for each
     * of the two password prompts.
     */
    private static void typeInDialog(String text) {
        ((EditText) dialog().findViewById(android.R.id.edit)).setText(text);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * "MAIL" finds both Mail names, so matching ignores case; "." then finds only Mail.box, so the
     * text is taken literally, not as a regex where a dot matches anything.
     */
    @Test
    public void searchFindsKeysByALiteralPartOfTheNameInAnyCase() throws Exception {
        key("pw", "Mail.box", "s", 0);
        key("pw", "Bank", "s", 0);
        key("pw", "Mailman", "s", 0);
        ActivityMain main = unlock("pw");
        shadowOf(main).clickMenuItem(R.id.action_search);
        ActivitySearch search = follow(main, ActivitySearch.class, 2);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        type(search, R.id.editString, "MAIL");
        assertEquals(Arrays.asList("Mail.box", "Mailman"), names(results));
        type(search, R.id.editString, ".");
        assertEquals(Arrays.asList("Mail.box"), names(results));

        // The search screen opens the key editor with request code 2.
        row(results, 0).performClick();
        assertEquals("Mail.box", text(follow(search, ActivityKeyEdit.class, 2), R.id.edit_keyName));

        // Deleting from the results needs the confirming press, then empties the shown results,
        // leaves two keys and sets result code 1. Typing "mail" again then finds only Mailman.
        row(results, 0).performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.emptyList(), names(results));
        assertEquals(2, app().getKeys().size());
        assertEquals(1, shadowOf(search).getResultCode());
        type(search, R.id.editString, "mail");
        assertEquals(Arrays.asList("Mailman"), names(results));
    }

    /**
     * The backup text is JSON with version 1 and a keydata array holding each key's name as
     * stored, still encrypted; the count label gives the length of that text.
     */
    @Test
    public void backupShowsEveryKeyAsStoredAndCopiesAndSendsIt() throws Exception {
        key("pw", "A", "s", 0);
        key("pw", "B", "s", 1);
        ActivityBackup backup = start(ActivityBackup.class);
        String json = text(backup, R.id.txt_jsonKey);
        JSONObject parsed = new JSONObject(json);
        assertEquals(1, parsed.getInt("version"));
        assertEquals(((KeyEntry) app().getKeys().get(1)).getName(), parsed.getJSONArray("keydata").getJSONObject(1).getString("name"));
        assertEquals("Characters: " + json.length(), text(backup, R.id.txt_chatCount));

        // Copy puts the whole JSON on the clipboard and toasts; Send starts ACTION_SEND with the
        // same JSON as EXTRA_TEXT.
        click(backup, R.id.rlyt_btnCopy);
        ClipboardManager clipboard = (ClipboardManager) backup.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(json, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(backup.getString(R.string.toast_copy), ShadowToast.getTextOfLatestToast());
        click(backup, R.id.rlyt_btnSend);
        Intent sent = shadowOf(backup).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(json, sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void restoreAddsTheKeysOfABackupAndRefusesAnyOtherText() throws Exception {
        key("pw", "A", "s", 0);
        key("pw", "B", "s", 2);
        String json = text(start(ActivityBackup.class), R.id.txt_jsonKey);
        ActivitySettings settings = start(ActivitySettings.class);
        // Clearing data asks first: the negative press keeps both keys, the positive one removes
        // them all and sets result code 1.
        click(settings, R.id.btn_clearData);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, app().getKeys().size());
        click(settings, R.id.btn_clearData);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, app().getKeys().size());
        assertEquals(1, shadowOf(settings).getResultCode());

        ActivityRestore restore = start(ActivityRestore.class);
        // Three texts are refused with the same toast: one that is not JSON, one with version 2,
        // and one with version 1 but no keydata. None adds a key, and the screen stays open.
        for (String bad : new String[]{"not a backup", json.replace("\"version\":1", "\"version\":2"), "{\"version\":1}"}) {
            type(restore, R.id.edit_jsonKey, bad);
            click(restore, R.id.rlyt_btnRestore);
            assertEquals(restore.getString(R.string.toast_err_type), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, app().getKeys().size());
        assertFalse(restore.isFinishing());

        // The real backup restores the keys, sets result 1 and finishes. Names stay encrypted
        // under the original password and colours are kept, e.g. 2 for B.
        type(restore, R.id.edit_jsonKey, json);
        click(restore, R.id.rlyt_btnRestore);
        assertEquals(1, shadowOf(restore).getResultCode());
        assertTrue(restore.isFinishing());
        KeyEntry second = (KeyEntry) app().getKeys().get(1);
        assertEquals("B", CryptoUtils.decrypt("pw", second.getName()));
        assertEquals(2, second.getColor());
    }

    /**
     * Clicking the row flips the setting stored under "show_password" in "setinfo"; a newly
     * started settings screen shows it checked, and clicking the switch itself stores false.
     */
    @Test
    public void theShowPasswordRowAndSwitchAreStored() {
        ActivitySettings settings = start(ActivitySettings.class);
        click(settings, R.id.btn_showPassword);
        assertTrue(new SettingsStore(settings, "setinfo").getBoolean("show_password"));
        SwitchCompat reopened = start(ActivitySettings.class).findViewById(R.id.swtShowPassword);
        assertTrue(reopened.isChecked());
        reopened.performClick();
        assertFalse(new SettingsStore(settings, "setinfo").getBoolean("show_password"));
    }

    /**
     * Secure lock forgets the current tag, so after returning to main the list no longer shows the
     * decrypted name.
     */
    @Test
    public void secureLockHidesTheNamesOfTheList() throws Exception {
        key("pw", "Mail", "s", 0);
        ActivityMain main = unlock("pw");
        ActivitySettings settings = openSettings(main);
        click(settings, R.id.btn_secureLock);
        settings.onBackPressed();
        returnTo(main, settings);
        assertFalse(app().hasCurrentTag());
        assertNotEquals("Mail", names(main.findViewById(R.id.recyclerView)).get(0));
    }

    @Test
    public void changingTheMasterPasswordNeedsItTwiceAndReencryptsEveryKey() throws Exception {
        // Without an unlocked tag the change is refused with a toast.
        click(start(ActivitySettings.class), R.id.btn_changeMasterPassword);
        assertEquals(app().getString(R.string.err_master_password_must), ShadowToast.getTextOfLatestToast());

        KeyEntry key = key("old", "Mail", "s", 0);
        ActivityMain main = unlock("old");
        ActivitySettings settings = openSettings(main);
        click(settings, R.id.btn_changeMasterPassword);
        // The new password is asked twice; "new" then "other" toasts a mismatch and keeps the tag
        // "old".
        typeInDialog("new");
        typeInDialog("other");
        assertEquals(settings.getString(R.string.err_master_password_mismatch), ShadowToast.getTextOfLatestToast());
        assertEquals("old", app().getCurrentTag());

        click(settings, R.id.btn_changeMasterPassword);
        // Matching entries make "new" the tag and re-encrypt the stored key under it, so main's
        // list, once the result is returned, still decrypts to "Mail".
        typeInDialog("new");
        typeInDialog("new");
        assertEquals("new", app().getCurrentTag());
        assertEquals("Mail", CryptoUtils.decrypt("new", app().getKey(key.getId()).getName()));
        settings.onBackPressed();
        returnTo(main, settings);
        assertEquals(Arrays.asList("Mail"), names(main.findViewById(R.id.recyclerView)));
    }
}
