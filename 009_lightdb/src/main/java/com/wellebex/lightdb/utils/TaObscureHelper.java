package com.wellebex.lightdb.utils;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Masks exported values. A field is masked when the export options hold Boolean.TRUE under its
 * key: all but the first and last quarter of its characters become '*'.
 */
public class TaObscureHelper {

    private TaObscureHelper() {
    }

    public static String masking(Map options, String key, String value) {
        // Only a Boolean TRUE masks. The string "true" or a missing key leaves the value as it is.
        if (options == null || value == null || !Boolean.TRUE.equals(options.get(key))) {
            return value;
        }
        // Length 10 keeps 2 at each end: "ab******ij". Under 4 characters keep is 0, so every
        // character is masked.
        int keep = value.length() / 4;
        return value.substring(0, keep) + StringUtils.repeat('*', value.length() - 2 * keep)
                + value.substring(value.length() - keep);
    }
}
