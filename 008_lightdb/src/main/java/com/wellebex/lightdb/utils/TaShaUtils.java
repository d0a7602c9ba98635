/*
 * Hashes the UTF-8 bytes of a text with the named MessageDigest algorithm and returns the digest
 * as lower-case hex, two characters per byte; an unknown algorithm name is rethrown as
 * IllegalArgumentException.
 */
package com.wellebex.lightdb.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex strings.
 */
public class TaShaUtils {

    public static String getSHA(String text, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // %02x treats a Byte as unsigned and pads it to two digits, so byte -1 gives ff
                // and 10 gives 0a; a SHA-256 digest becomes 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
