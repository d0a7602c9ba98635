package com.wellebex.lightdb.util;

import java.util.regex.Pattern;

/**
 * Database password rules: at least one letter and one number, special characters optional,
 * length between 6 and 16.
 */
public class PasswordUtils {

    /**
     * \x21-\x7e is printable ASCII without the space, so spaces and non-ASCII fail; the lookaheads
     * require a letter and a digit.
     */
    private static final Pattern PASSWORD_FORMAT = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])[\\x21-\\x7e]{6,16}$");

    public static boolean checkPasswordFormat(String password) {
        return password != null && PASSWORD_FORMAT.matcher(password).matches();
    }

    public static boolean checkConfirmPassword(String password, String confirmPassword) {
        // A null password fails even when both values are null.
        return password != null && password.equals(confirmPassword);
    }
}
