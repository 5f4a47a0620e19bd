package util;

import java.security.SecureRandom;

public class RandomStrings {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A string of the given length drawn from letters, digits or both (letters when neither). */
    public static String generate(int length, boolean letters, boolean digits) {
        String pool = (letters ? LETTERS : "") + (digits ? DIGITS : "");
        if (pool.isEmpty()) {
            pool = LETTERS;
        }
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(pool.charAt(RANDOM.nextInt(pool.length())));
        }
        return sb.toString();
    }
}
