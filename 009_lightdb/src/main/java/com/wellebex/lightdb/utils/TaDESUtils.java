/*
 * Decrypts Base64 DES text with a key built from a salt, making a new Cipher on each call.
 */
package com.wellebex.lightdb.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding, Base64 text) keyed by a salt of at least 8 characters.
 */
public class TaDESUtils {

    private TaDESUtils() {
    }

    private static Cipher cipher(int mode, String salt) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses only the first 8 bytes of the salt's UTF-8 form and throws
        // InvalidKeyException when there are fewer. Salts that agree in those 8 bytes give the
        // same key.
        cipher.init(mode, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(salt.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    public static String decryption(String data, String salt) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, salt).doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }
}
