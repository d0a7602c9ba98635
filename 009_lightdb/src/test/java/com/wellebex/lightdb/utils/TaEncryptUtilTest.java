/*
 * Checks TaEncryptUtil and TaSMEncryptUtil by round trips rather than fixed ciphertexts, since SM2
 * output differs on each call: encrypting then decrypting must return the input. It also covers
 * decrypting DES text built here with the JDK cipher, the signature and MD5 digest of a fixed
 * input, and the password strength rule.
 */
package com.wellebex.lightdb.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.jupiter.api.Test;

/**
 * Password encryption as the configuration and the pages use it: SM2 and AES round trips, the
 * fall-back between them, DES for "="-terminated texts, SM3/MD5 signatures, the password rule.
 */
class TaEncryptUtilTest {

    @Test
    void sm2AndAesRoundTrip() throws Exception {
        String sm2 = TaEncryptUtil.encrypt("lightdb123", "SM");
        // Two encryptions of the same text differ, which is why no test compares SM2 ciphertexts
        // directly.
        assertNotEquals(sm2, TaEncryptUtil.encrypt("lightdb123", "SM"));
        assertEquals("lightdb123", TaEncryptUtil.decrypt(sm2, "SM"));
        String aes = TaEncryptUtil.encrypt("lightdb123", "AES");
        assertEquals("lightdb123", TaEncryptUtil.decrypt(aes, "AES"));
        // each algorithm falls back to the other when its own decryption fails
        assertEquals("lightdb123", TaEncryptUtil.decrypt(aes, "SM"));
        assertEquals("lightdb123", TaEncryptUtil.decrypt(sm2, "AES"));
        // The ENC(...) wrapper is stripped before the text is decrypted.
        assertEquals("lightdb123", TaEncryptUtil.decryptEnc("ENC(" + sm2 + ")"));
    }

    @Test
    void undecryptableTextFails() {
        // 00ff is not valid ciphertext for either algorithm, so even with the fall-back the
        // exception reaches the caller.
        assertThrows(Exception.class, () -> TaEncryptUtil.decrypt("00ff", "SM"));
    }

    @Test
    void desForTextsEndingInEquals() throws Exception {
        // DES in ECB mode with PKCS5 padding: secret is 6 bytes, padded to 8, and Base64 of 8
        // bytes is 12 characters ending in one =.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec("12345678".getBytes(StandardCharsets.UTF_8))));
        String des = Base64.getEncoder().encodeToString(cipher.doFinal("secret".getBytes(StandardCharsets.UTF_8)));
        // Guards the premise of this test, since decryptSm2 is expected to pick DES by the
        // trailing =.
        assertTrue(des.endsWith("="));
        assertEquals("secret", TaEncryptUtil.decryptSm2(des));
        assertEquals("secret", TaEncryptUtil.decryptSm2(TaSMEncryptUtil.getSM2Encrypt("secret")));
    }

    @Test
    void sm2TextsWithoutPrefixThatStartWith04() {
        String cipher;
        // SM2 output varies, so loop until a ciphertext happens to begin with 04; the decryptor
        // must then accept both the bare text and the text with another 04 in front.
        do {
            cipher = TaSMEncryptUtil.getSM2Encrypt("secret");
        } while (!cipher.startsWith("04"));
        assertEquals("secret", TaSMEncryptUtil.getSM2Decrypt(cipher));
        assertEquals("secret", TaSMEncryptUtil.getSM2Decrypt("04" + cipher));
    }

    @Test
    void signaturesAndPasswordRule() {
        // Expected hex digests of abc: 64 hex digits for the signature, 32 for MD5.
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", TaEncryptUtil.encryptSign("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", TaMd5Utils.getMD5("abc"));
        // Eight characters with upper case, lower case, digit and symbol pass; no upper case or
        // symbol fails, and so does a four-character text.
        assertTrue(TaEncryptUtil.validate("Abcdef1#"));
        assertFalse(TaEncryptUtil.validate("abcdef12"));
        assertFalse(TaEncryptUtil.validate("Ab1#"));
    }
}
