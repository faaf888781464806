/*
 * Encrypts and decrypts single strings under a master password and hashes text, always over UTF-8
 * bytes. encrypt() and decrypt() share cipher(), which derives the AES key from sha256(); hash()
 * uses the same digest, printed as hex.
 */
package com.dradador.xykey.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The one cipher of both versions: AES-GCM keyed by the SHA-256 of the master password. A
 * ciphertext is Base64 of a fresh 12-byte IV followed by the sealed text, so a wrong password always
 * fails to decrypt. The empty text stays empty both ways, as the other version stores empty fields.
 */
public class CryptoUtils {
    private static final int IV_LENGTH = 12;

    public static String encrypt(String password, String text) throws GeneralSecurityException {
        // The empty check runs before any cipher work, so "" is never turned into a ciphertext.
        if (text.length() == 0) {
            return "";
        }
        byte[] iv = new byte[IV_LENGTH];
        // A new IV on each call means the same text under the same password encrypts to a
        // different string every time, so ciphertexts cannot be compared to find equal values.
        new SecureRandom().nextBytes(iv);
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, password, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Layout: the IV in bytes 0 to 11, then the ciphertext with its 16-byte tag. Example:
        // "hello" is 5 UTF-8 bytes, sealed to 21, giving 33 bytes and 44 Base64 characters.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String password, String text) throws GeneralSecurityException {
        if (text.length() == 0) {
            return "";
        }
        // Base64.decode throws IllegalArgumentException, not a GeneralSecurityException, for text
        // that is not Base64, so a caller catching only the declared type misses it.
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, password, Arrays.copyOf(in, IV_LENGTH));
        // doFinal checks the tag and throws AEADBadTagException for a wrong password or altered
        // text; no partial plaintext comes back.
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    /** The SHA-256 of the text, in hex. */
    public static String hash(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : sha256(text)) {
            // %02x on a byte prints it unsigned and padded, so -1 becomes ff and 10 becomes 0a;
            // the result is always 64 hex characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this turns a case not expected at run
            // time into an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String password, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The 32-byte digest makes an AES-256 key; 128 is the GCM tag length in bits.
        cipher.init(mode, new SecretKeySpec(sha256(password), "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
