/*
 * Encrypts and decrypts text with AES, rebuilding the key from the encrypt.salt setting on every
 * call. The same text and setting always give the same Base64 output, because ECB uses no IV.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.base.BaseConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding, Base64 text) with a 128-bit key derived from the encrypt.salt setting.
 */
public class TaAESEncryptUtils {

    private TaAESEncryptUtils() {
    }

    private static SecretKeySpec key() throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(BaseConfig.getConfig("encrypt.salt", "12345678").getBytes(StandardCharsets.UTF_8));
        // SHA-256 yields 32 bytes, and the first 16 of them form an AES-128 key, whatever the
        // length of the setting.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public static String aesEncrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            // A null data throws NullPointerException, which is not wrapped, since only
            // GeneralSecurityException is caught.
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES加密失败", e);
        }
    }

    /**
     * Unlike aesEncrypt, failures reach the caller as they are. A wrong key or altered text
     * usually fails the padding check, and malformed Base64 throws IllegalArgumentException.
     */
    public static String aesDecrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key());
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }
}
