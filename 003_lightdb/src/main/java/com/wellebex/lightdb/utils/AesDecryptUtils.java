/*
 * Static helpers that turn a stored password into plain text. getDecryptPassword reads the key
 * from a system property and either returns the input unchanged or passes it to the cipher
 * routine.
 */
package com.wellebex.lightdb.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;

/**
 * 数据库密码解密：AES/ECB/PKCS5Padding，Base64 密文，密钥由 -DEncryptKey 指定
 */
public class AesDecryptUtils {

    private AesDecryptUtils() {
    }

    public static String decryptStringWithInputKey(String encrypted, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or 32
            // bytes long or init fails.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Every failure, such as a bad key, bad Base64 or bad padding, becomes one unchecked
            // exception that keeps the cause.
            throw new IllegalArgumentException("密码解密失败", e);
        }
    }

    /**
     * 未设置 -DEncryptKey 时密码按明文保存，原样返回
     */
    public static String getDecryptPassword(String password) {
        String key = System.getProperty("EncryptKey");
        if (StringUtils.isBlank(key) || StringUtils.isEmpty(password)) {
            return password;
        }
        return decryptStringWithInputKey(password, key);
    }
}
