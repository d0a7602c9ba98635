/*
 * Hashes the UTF-8 bytes of a text with MD5 into 32 lower-case hex characters; a null text throws
 * NullPointerException.
 */
package com.wellebex.lightdb.utils;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

/**
 * MD5 digest as lower-case hex.
 */
public class TaMd5Utils {

    private TaMd5Utils() {
    }

    public static String getMD5(String data) {
        return DigestUtils.md5DigestAsHex(data.getBytes(StandardCharsets.UTF_8));
    }
}
