/*
 * Builds a password of the requested length by drawing each character uniformly and independently
 * from one alphabet: 10 digits, 62 letters and digits, 86 with the symbols added, or 52 letters.
 */
package com.dradador.xykey.tools;

import java.security.SecureRandom;

/** The four password generators, in the order of arr_password_type, each drawing from its alphabet. */
public class PasswordGenerator {
    private static final String DIGITS = "0123456789";
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String SYMBOLS = "!@#$%^&*()-_=+[]{};:,.?/";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateFirstType(int length) {
        return generate(DIGITS, length);
    }

    public static String generateSecondType(int length) {
        return generate(LETTERS + DIGITS, length);
    }

    public static String generateThirdType(int length) {
        return generate(LETTERS + DIGITS + SYMBOLS, length);
    }

    public static String generateFourthType(int length) {
        return generate(LETTERS, length);
    }

    /**
     * One shared SecureRandom serves every call; a length of 0 or less gives the empty string.
     */
    private static String generate(String alphabet, int length) {
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < length; i++) {
            password.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return password.toString();
    }
}
