package com.dorvetec.injections.utils.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Hash and random helpers for contact hashes.
 */
public final class SHA {

    private static final SecureRandom RANDOM = new SecureRandom();

    private SHA() {
    }

    /** SHA-512 of the text's UTF-8 bytes, as 128 lower-case hex digits. */
    public static String sha512(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Five random decimal digits. */
    public static String rnd5() {
        return String.format("%05d", RANDOM.nextInt(100000));
    }
}
