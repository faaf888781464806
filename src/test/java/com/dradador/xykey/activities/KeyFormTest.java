/*
 * Drives the key form screens from an unlocked ActivityMain: adding, editing, deleting and
 * re-encrypting a key, the colour palette dialog, and the password generator reached from the
 * form. Each test checks the form's views and result, then reads the stored key back from the
 * application and decrypts its fields with the password they should now be under. Palette and
 * confirmation steps go through the latest dialog, so each click must come before the matching
 * pick or press.
 */
package com.dradador.xykey.activities;

import static com.dradador.xykey.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dradador.xykey.R;
import com.dradador.xykey.activity.ActivityGenerate;
import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.tools.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Add, edit, delete and re-encrypt a key, the palette and the generator. */
@RunWith(RobolectricTestRunner.class)
public class KeyFormTest {

    /**
     * The form shows its chosen colour as the toolbar background, a ColorDrawable.
     */
    private static int toolbarColor(BaseActivity form) {
        return ((ColorDrawable) form.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    /**
     * Clicking the first row of the key list opens the editor with request code 1.
     */
    private static ActivityKeyEdit openFirstKey(ActivityMain main) {
        row(main.findViewById(R.id.recyclerView), 0).performClick();
        return follow(main, ActivityKeyEdit.class, 1);
    }

    @Test
    public void addStoresTheKeyEncryptedInTheChosenColourAfterConfirmation() throws Exception {
        ActivityMain main = unlock("pw");
        shadowOf(main).clickMenuItem(R.id.action_add);
        ActivityKeyAdd add = follow(main, ActivityKeyAdd.class, 1);
        // An empty name marks the name field with an error before any confirmation dialog opens.
        click(add, R.id.fab);
        assertNotNull(((EditText) add.findViewById(R.id.edit_keyName)).getError());
        assertNull(ShadowDialog.getLatestDialog());

        type(add, R.id.edit_keyName, "Mail");
        type(add, R.id.edit_keyPassword, "secret");
        type(add, R.id.edit_keyNote, "note");
        // Palette item 3 confirmed colours the toolbar pure red, the same index the category
        // colours call red.
        shadowOf(add).clickMenuItem(R.id.action_palette);
        pick(3);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(add.getResources().getColor(R.color.pure_red_500), toolbarColor(add));

        // Saving needs confirmation; the form then returns result 1 and slides out to the bottom.
        click(add, R.id.fab);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        assertEquals(R.anim.slide_out_bottom, shadowOf(add).getPendingTransitionExitAnimationResourceId());
        returnTo(main, add);
        // Once main gets the result, the new key is listed under its decrypted name, stored with
        // every field encrypted under "pw" and its colour index 3.
        assertEquals("Mail", names(main.findViewById(R.id.recyclerView)).get(0));
        KeyEntry stored = (KeyEntry) app().getKeys().get(0);
        assertNotEquals("secret", stored.getPassword());
        assertEquals("secret", CryptoUtils.decrypt("pw", stored.getPassword()));
        assertEquals("note", CryptoUtils.decrypt("pw", stored.getNote()));
        assertEquals(3, stored.getColor());
    }

    @Test
    public void theGeneratorDrawsEachTypeAndItsPasswordFillsTheAddForm() {
        ActivityMain main = unlock("pw");
        click(main, R.id.fab);
        ActivityKeyAdd add = follow(main, ActivityKeyAdd.class, 1);
        click(add, R.id.btn_generatePassword);
        ActivityGenerate generate = follow(add, ActivityGenerate.class, 2);
        NumberPicker type = generate.findViewById(R.id.picker_type);
        NumberPicker length = generate.findViewById(R.id.picker_length);
        // The generator opens on type 2 and length 12, and the length can go from 6 to 24.
        assertEquals(2, type.getValue());
        assertEquals(12, length.getValue());
        assertEquals(6, length.getMinValue());
        assertEquals(24, length.getMaxValue());
        String[] alphabets = {"[0-9]", "[a-zA-Z0-9]", "[a-zA-Z0-9[^a-zA-Z0-9]]", "[a-zA-Z]"};
        // Each type is drawn at its own length: e.g. i = 0 sets type 1 and length 20, and the
        // result must be exactly 20 digits; type 4 at length 17 must be 17 letters.
        for (int i = 0; i < 4; i++) {
            type.setValue(i + 1);
            length.setValue(20 - i);
            click(generate, R.id.rlyt_btnGenerate);
            assertTrue(text(generate, R.id.edt_password).matches(alphabets[i] + "{" + (20 - i) + "}"));
        }
        String password = text(generate, R.id.edt_password);
        // Use returns result 1 with "column" 0, and once returned the add form's password field
        // holds the generated text.
        click(generate, R.id.rlyt_btnUse);
        assertEquals(1, shadowOf(generate).getResultCode());
        assertEquals(0, shadowOf(generate).getResultIntent().getIntExtra("column", -1));
        returnTo(add, generate);
        assertEquals(password, text(add, R.id.edit_keyPassword));
    }

    /**
     * The editor shows the decrypted fields and colour 5 as pure yellow.
     */
    @Test
    public void editShowsTheKeyDecryptedAndSavesItUnderTheSameId() throws Exception {
        KeyEntry key = key("pw", "Mail", "old", 5);
        ActivityKeyEdit edit = openFirstKey(unlock("pw"));
        assertEquals("Mail", text(edit, R.id.edit_keyName));
        assertEquals("old", text(edit, R.id.edit_keyPassword));
        assertEquals(edit.getResources().getColor(R.color.pure_yellow_500), toolbarColor(edit));

        type(edit, R.id.edit_keyURL, "");
        shadowOf(edit).clickMenuItem(R.id.action_palette);
        // Cancelling the palette keeps colorIndex at 5; only the positive press takes item 1.
        pick(1);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5, edit.colorIndex);
        shadowOf(edit).clickMenuItem(R.id.action_palette);
        pick(1);
        press(DialogInterface.BUTTON_POSITIVE);

        // The generator also works from the editor; its password replaces "old".
        click(edit, R.id.btn_generatePassword);
        ActivityGenerate generate = follow(edit, ActivityGenerate.class, 2);
        click(generate, R.id.rlyt_btnGenerate);
        click(generate, R.id.rlyt_btnUse);
        returnTo(edit, generate);
        String generated = text(edit, R.id.edit_keyPassword);
        assertNotEquals("old", generated);

        // The save updates the key under its id instead of adding one: still one key, now with the
        // generated password and colour 1.
        click(edit, R.id.fab);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(edit).getResultCode());
        assertEquals(1, app().getKeys().size());
        KeyEntry stored = app().getKey(key.getId());
        assertEquals(generated, CryptoUtils.decrypt("pw", stored.getPassword()));
        assertEquals("Mail", CryptoUtils.decrypt("pw", stored.getName()));
        assertEquals(1, stored.getColor());
    }

    /**
     * The delete menu asks first: the negative press keeps the key and the editor open, the
     * positive one removes it, sets result 1 and finishes.
     */
    @Test
    public void deleteRemovesTheKeyOnlyAfterConfirmation() throws Exception {
        key("pw", "Mail", "s", 0);
        ActivityKeyEdit edit = openFirstKey(unlock("pw"));
        shadowOf(edit).clickMenuItem(R.id.action_delete);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, app().getKeys().size());
        assertFalse(edit.isFinishing());
        shadowOf(edit).clickMenuItem(R.id.action_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, app().getKeys().size());
        assertEquals(1, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
    }

    /**
     * A key saved under "old" and opened while unlocked with "new" shows its name still encrypted,
     * and saving it is refused with a toast and leaves the stored name as it was.
     */
    @Test
    public void reencryptBringsAKeySavedUnderAnotherPasswordUnderTheCurrentOne() throws Exception {
        KeyEntry key = key("old", "Mail", "s", 0);
        ActivityKeyEdit edit = openFirstKey(unlock("new"));
        assertEquals(key.getName(), text(edit, R.id.edit_keyName));
        click(edit, R.id.fab);
        assertEquals(edit.getString(R.string.err_password_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(key.getName(), app().getKey(key.getId()).getName());
        // The re-encrypt dialog asks for the old password; pressing OK empty marks the field and
        // keeps the dialog open.
        shadowOf(edit).clickMenuItem(R.id.action_reencrypt);
        EditText field = dialog().findViewById(android.R.id.edit);
        press(DialogInterface.BUTTON_POSITIVE);
        assertNotNull(field.getError());
        assertTrue(dialog().isShowing());

        // A wrong old password toasts and leaves the key readable only under "old".
        field.setText("wrong");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(edit.getString(R.string.err_password_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("Mail", CryptoUtils.decrypt("old", app().getKey(key.getId()).getName()));

        // The right one closes the dialog, shows the decrypted name, sets result 1 and stores the
        // password under "new". A following save also stores the name under "new".
        field.setText("old");
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        assertEquals("Mail", text(edit, R.id.edit_keyName));
        assertEquals(1, shadowOf(edit).getResultCode());
        assertEquals("s", CryptoUtils.decrypt("new", app().getKey(key.getId()).getPassword()));
        click(edit, R.id.fab);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Mail", CryptoUtils.decrypt("new", app().getKey(key.getId()).getName()));
    }
}
