package com.wellebex.lightdb.utils;

/**
 * Licence file decryption. It needs the maker's private key, which this build does not hold, so
 * every licence file is refused and the licence checks stay in force.
 */
public class TaLicenseUtils {

    private TaLicenseUtils() {
    }

    /**
     * Always throws, naming the path, so callers must treat every licence file as unreadable.
     */
    public static byte[] decryptByPrivateKey(String path) throws Exception {
        throw new Exception("证书无法解密: " + path);
    }
}
