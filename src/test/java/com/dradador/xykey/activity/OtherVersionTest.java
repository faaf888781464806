/*
 * Robolectric tests, run one screen at a time through the Screens helpers, for exporting every key
 * as JSON, importing such JSON, listing keys as plain text, the ActivityKeyAdd form with its
 * palette category and password generator, and the ActivityGuide back transition. The app's
 * current tag acts as the passphrase: keys stored under "pw" are decrypted or encrypted with it,
 * while a key stored under another tag such as "old" is skipped and reported with
 * toast_err_left_out. The import tests also check that a locked app (no current tag) and malformed
 * input leave the store empty.
 */
package com.dradador.xykey.activity;

import static com.dradador.xykey.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;

import com.dradador.xykey.R;
import com.dradador.xykey.activities.ActivityKeyEdit;
import com.dradador.xykey.activities.ActivityMain;
import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.model.KeyExtra;
import com.dradador.xykey.tools.CryptoUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The other version's export, import, plain listing, second add form and guide. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {
    /**
     * A version 1 export with a Bank entry holding one extra, followed by a nameless entry with no
     * extras; the import test expects only Bank to be stored, so the nameless entry is dropped.
     */
    private static final String EXPORT = "{\"version\":1,\"key\":[{\"name\":\"Bank\",\"account\":\"me\",\"password\":\"s\","
            + "\"password2\":\"t\",\"url\":\"\",\"note\":\"\",\"extra\":[{\"name\":\"pin\",\"content\":\"1234\"}]},"
            + "{\"name\":\"\",\"extra\":[]}]}";

    /** A key added on the main screen's store and one with an extra, both under pw. */
    private static void twoKeys() throws Exception {
        app().setCurrentTag("pw");
        key("pw", "Mail", "s", 0);
        KeyEntry bank = key("pw", "Bank", "t", 1);
        KeyExtra pin = new KeyExtra();
        // The extra's name and content are encrypted by hand with the same "pw" passphrase, so
        // that export and listing can decrypt them back to "pin" and "1234".
        pin.setName(CryptoUtils.encrypt("pw", "pin"));
        pin.setContent(CryptoUtils.encrypt("pw", "1234"));
        app().getDatabase().addKey(bank, Collections.singletonList(pin));
    }

    @Test
    public void exportGivesEveryKeyDecryptedWithItsExtras() throws Exception {
        twoKeys();
        key("old", "Old", "x", 0);
        ActivityFormatExport export = start(ActivityFormatExport.class);
        // The "old" key cannot be decrypted with the current tag, so the export reports that it
        // was left out instead of failing.
        assertEquals(export.getString(R.string.toast_err_left_out), ShadowToast.getTextOfLatestToast());
        String json = text(export, R.id.tv_json);
        JSONArray keys = new JSONObject(json).getJSONArray("key");
        // Only the two "pw" keys are exported, Mail first and then Bank, in the order they were
        // added.
        assertEquals(2, keys.length());
        assertEquals("Mail", keys.getJSONObject(0).getString("name"));
        assertEquals("s", keys.getJSONObject(0).getString("password"));
        JSONObject extra = keys.getJSONObject(1).getJSONArray("extra").getJSONObject(0);
        assertEquals("pin", extra.getString("name"));
        assertEquals("1234", extra.getString("content"));
        // The counter shows the full length of the JSON text.
        assertEquals("Characters: " + json.length(), text(export, R.id.tv_chatCount));
        click(export, R.id.rlyt_btnCopy);
        ClipboardManager clipboard = (ClipboardManager) export.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy places the exact JSON shown on the clipboard.
        assertEquals(json, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(export, R.id.rlyt_btnSend);
        assertEquals(Intent.ACTION_SEND, shadowOf(export).getNextStartedActivity().getAction());
    }

    @Test
    public void importAddsEachNamedEntryEncryptedWithItsExtrasToTheMainList() throws Exception {
        app().setCurrentTag("pw");
        ActivityFormatImport importer = start(ActivityFormatImport.class);
        type(importer, R.id.edit_jsonKey, EXPORT);
        click(importer, R.id.rlyt_btnImport);
        assertEquals(importer.getString(R.string.toast_success_restore), ShadowToast.getTextOfLatestToast());
        // A successful import finishes with result code 1.
        assertEquals(1, shadowOf(importer).getResultCode());
        // Bank is the only key stored, because the nameless entry is skipped.
        assertEquals(1, app().getKeys().size());
        KeyEntry bank = (KeyEntry) app().getKeys().get(0);
        // Imported fields are stored encrypted under the current tag, so decrypting with "pw"
        // gives back the plain text.
        assertEquals("t", CryptoUtils.decrypt("pw", bank.getPassword2()));
        assertEquals("1234", CryptoUtils.decrypt("pw", app().getDatabase().getExtras(bank).get(0).getContent()));
        assertEquals(Arrays.asList("Bank"), names((RecyclerView) unlock("pw").findViewById(R.id.recyclerView)));
    }

    @Test
    public void importRefusesBrokenTextAnotherVersionAndALockedApp() {
        // No current tag is set yet, so the import does nothing and shows no toast at all.
        ActivityFormatImport importer = start(ActivityFormatImport.class);
        type(importer, R.id.edit_jsonKey, EXPORT);
        click(importer, R.id.rlyt_btnImport);
        assertNull(ShadowToast.getLatestToast());
        app().setCurrentTag("pw");
        // Three rejected inputs: text that does not parse, a version field of 2, and an extra with
        // no content; each gives toast_err_type.
        for (String bad : new String[]{"{", EXPORT.replace("\"version\":1", "\"version\":2"),
                EXPORT.replace(",\"content\":\"1234\"", "")}) {
            type(importer, R.id.edit_jsonKey, bad);
            click(importer, R.id.rlyt_btnImport);
            assertEquals(importer.getString(R.string.toast_err_type), ShadowToast.getTextOfLatestToast());
        }
        // Even the third input, whose Bank entry is otherwise valid, stores nothing, so an import
        // is all or nothing.
        assertEquals(0, app().getKeys().size());
    }

    @Test
    public void thePlainListingShowsEveryKeyDecrypted() throws Exception {
        twoKeys();
        key("old", "Old", "x", 0);
        String listing = text(start(ActivityOrigin.class), R.id.tv_json);
        assertEquals(app().getString(R.string.toast_err_left_out), ShadowToast.getTextOfLatestToast());
        // Each key is written as "Name:  …", then "Password:  …" (password2 is not shown), then
        // one "name:  content" line per extra, and a blank line; for example Bank gives "Name:
        // Bank\nPassword:  t\npin:  1234\n\n".
        assertEquals("Name:  Mail\nPassword:  s\n\nName:  Bank\nPassword:  t\npin:  1234\n\n", listing);
    }

    private static int toolbarColor(android.app.Activity screen) {
        // The palette choice is applied as a ColorDrawable on the toolbar, so its colour can be
        // read back.
        return ((ColorDrawable) screen.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    @Test
    public void theSecondAddFormStoresAKeyInAPaletteCategoryThatTheMainScreensKnow() throws Exception {
        app().setCurrentTag("pw");
        ActivityKeyAdd add = start(ActivityKeyAdd.class);
        // Saving with an empty name stores nothing.
        click(add, R.id.rlyt_btnAction);
        assertEquals(0, app().getKeys().size());
        // The padded name is later listed as "Shop", so the form trims it.
        type(add, R.id.edt_keyName, " Shop ");
        shadowOf(add).clickMenuItem(R.id.action_palette);
        ListAdapter categories = dialog().getListView().getAdapter();
        // The palette offers 8 categories, each labelled by its index.
        assertEquals(8, categories.getCount());
        assertEquals("7", categories.getItem(7));
        pick(7);
        press(DialogInterface.BUTTON_POSITIVE);
        // Category 7 colours the toolbar pure_blue_gray_500 at once.
        assertEquals(add.getResources().getColor(R.color.pure_blue_gray_500), toolbarColor(add));
        click(add, R.id.rlyt_btnAction);
        // Saving asks for confirmation, and the positive button stores the key.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());

        ActivityMain main = unlock("pw");
        assertEquals(Arrays.asList("Shop"), names(main.findViewById(R.id.recyclerView)));
        row(main.findViewById(R.id.recyclerView), 0).performClick();
        ActivityKeyEdit edit = follow(main, ActivityKeyEdit.class, 1);
        // The edit screen shows the same colour, which proves category 7 was stored with the key.
        assertEquals(add.getResources().getColor(R.color.pure_blue_gray_500), toolbarColor(edit));
        type(edit, R.id.edit_keyName, "Shop");
        shadowOf(edit).clickMenuItem(R.id.action_palette);
        // The edit screen's palette opens with the stored category already checked.
        assertEquals(7, dialog().getListView().getCheckedItemPosition());

        key("pw", "Mail", "s", 0);
        main = unlock("pw");
        shadowOf(main).clickMenuItem(R.id.action_filter);
        pick(7);
        press(DialogInterface.BUTTON_POSITIVE);
        // Filtering by category 7 hides Mail and leaves only Shop.
        assertEquals(Arrays.asList("Shop"), names(main.findViewById(R.id.recyclerView)));
    }

    @Test
    public void theSecondAddFormFillsEachPasswordFromTheGenerator() throws Exception {
        app().setCurrentTag("pw");
        ActivityKeyAdd add = start(ActivityKeyAdd.class);
        type(add, R.id.edt_keyName, "Shop");
        // The two arrays are read in parallel: button i fills field i.
        int[] buttons = {R.id.btn_generatePassword, R.id.btn_generatePassword2};
        int[] fields = {R.id.edt_keyPassword, R.id.edt_keyPassword2};
        for (int column = 0; column < 2; column++) {
            click(add, buttons[column]);
            ActivityGenerate generate = follow(add, ActivityGenerate.class, 2);
            click(generate, R.id.rlyt_btnGenerate);
            click(generate, R.id.rlyt_btnUse);
            // Returning delivers the generator's result to the form.
            returnTo(add, generate);
            assertEquals(text(generate, R.id.edt_password), text(add, fields[column]));
        }
        click(add, R.id.rlyt_btnAction);
        press(DialogInterface.BUTTON_POSITIVE);
        KeyEntry shop = (KeyEntry) app().getKeys().get(0);
        assertEquals(text(add, R.id.edt_keyPassword), CryptoUtils.decrypt("pw", shop.getPassword()));
        assertEquals(text(add, R.id.edt_keyPassword2), CryptoUtils.decrypt("pw", shop.getPassword2()));
        // The two stored ciphertexts differ.
        assertNotEquals(shop.getPassword(), shop.getPassword2());
    }

    @Test
    public void theSecondGuidePlaysTheBackTransition() {
        ActivityGuide guide = start(ActivityGuide.class);
        assertEquals("Guide", guide.getTitle().toString());
        // Back finishes the guide and sets slide_in_left as the pending enter transition.
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
        assertEquals(android.R.anim.slide_in_left, shadowOf(guide).getPendingTransitionEnterAnimationResourceId());
    }
}
