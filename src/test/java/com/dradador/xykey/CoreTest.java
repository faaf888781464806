/*
 * Checks the rules below the screens directly against CryptoUtils, the KeyStore from the
 * application and KeyEntry, with keys stored through Screens.key. Each test works on the
 * Robolectric application, so the store starts from whatever that application holds at the start
 * of the test.
 */
package com.dradador.xykey;

import static com.dradador.xykey.Screens.*;
import static org.junit.Assert.*;

import com.dradador.xykey.data.KeyStore;
import com.dradador.xykey.model.KeyEntry;
import com.dradador.xykey.model.KeyExtra;
import com.dradador.xykey.tools.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.GeneralSecurityException;
import java.util.Collections;

/** The rules that every screen rests on: the cipher, the store and re-encryption. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void aTextReadsBackOnlyWithItsOwnPassword() throws Exception {
        String sealed = CryptoUtils.encrypt("pw", "secret");
        assertEquals("secret", CryptoUtils.decrypt("pw", sealed));
        // Two encryptions of the same text under the same password differ, so ciphertexts can
        // never be compared for equality; only their decryptions can.
        assertNotEquals(sealed, CryptoUtils.encrypt("pw", "secret"));
        // A wrong password must be refused with GeneralSecurityException every time; a decrypt
        // that returned some other text would reach fail and stop the test.
        for (int i = 0; i < 50; i++) {
            try {
                CryptoUtils.decrypt("other" + i, sealed);
                fail("decrypted with a wrong password");
            } catch (GeneralSecurityException expected) {
                // refused
            }
        }
        // Empty text stays empty in both directions, so an empty field needs no password to read.
        assertEquals("", CryptoUtils.decrypt("pw", ""));
        assertEquals("", CryptoUtils.encrypt("pw", ""));
        // hash is deterministic and tells different inputs apart, e.g. "Mail1" and "Mail2".
        assertEquals(CryptoUtils.hash("Mail1"), CryptoUtils.hash("Mail1"));
        assertNotEquals(CryptoUtils.hash("Mail1"), CryptoUtils.hash("Mail2"));
    }

    @Test
    public void aKeyIsStoredByIdAndItsExtrasGoWithIt() throws Exception {
        KeyStore store = app().getDatabase();
        KeyEntry first = key("pw", "A", "s", 0);
        KeyEntry second = key("pw", "B", "s", 7);
        KeyExtra pin = new KeyExtra();
        pin.setName("pin");
        // The empty KeyEntry and first each get the pin extra. Together with the two keys stored
        // above, that makes four saves, yet three keys are expected, so first, which already has
        // an id, stays one key.
        store.addKey(new KeyEntry(), Collections.singletonList(pin));
        store.addKey(first, Collections.singletonList(pin));
        assertEquals(7, app().getKey(second.getId()).getColor());
        assertEquals(3, app().getKeys().size());

        app().deleteKey(first);
        assertNull(app().getKey(first.getId()));
        // Deleting a key removes its extras too; after first is gone, index 1 is the empty entry
        // that still holds its pin.
        assertTrue(store.getExtras(first).isEmpty());
        assertEquals("pin", store.getExtras((KeyEntry) app().getKeys().get(1)).get(0).getName());
        // Category index 3 is "red", the same index the palette and filter dialogs use for red;
        // eight categories in all.
        assertEquals("red", store.getCategoryColor(3));
        assertEquals(8, store.getCategories().size());
    }

    @Test
    public void reencryptionChangesNothingUnderAWrongPassword() throws Exception {
        KeyEntry key = key("old", "Mail", "s", 0);
        String name = key.getName();
        try {
            // reencrypt must check the old password before it writes anything: on failure the name
            // is still the ciphertext it was before.
            key.reencrypt("wrong", "new");
            fail("re-encrypted with a wrong password");
        } catch (GeneralSecurityException expected) {
            assertEquals(name, key.getName());
        }
        key.reencrypt("old", "new");
        // After a correct reencrypt the secret reads back under the new password.
        assertEquals("s", CryptoUtils.decrypt("new", key.getPassword()));
    }
}
