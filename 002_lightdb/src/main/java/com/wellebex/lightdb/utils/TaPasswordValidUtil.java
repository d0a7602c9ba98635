package com.wellebex.lightdb.utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Password rules: the character types a password holds, its strength, and whether a user must
 * (or should soon) change it.
 */
public final class TaPasswordValidUtil {

    /** Character type codes, as the "pass_char_type" system parameter lists them. */
    public static final String TYPE_DIGIT = "1";
    public static final String TYPE_LOWER = "2";
    public static final String TYPE_UPPER = "3";
    public static final String TYPE_SPECIAL = "4";

    private TaPasswordValidUtil() {
    }

    /**
     * The character types the password holds, as comma-joined codes in order (e.g. "1,2,4").
     */
    public static String getCheckHaveCharType(String password) {
        boolean digit = false;
        boolean lower = false;
        boolean upper = false;
        boolean special = false;
        // A null password holds no types, so the result is an empty string.
        if (password != null) {
            for (char c : password.toCharArray()) {
                // Only ASCII digits and letters are classed; anything else, including spaces and
                // non-ASCII letters, counts as special.
                if (c >= '0' && c <= '9') {
                    digit = true;
                } else if (c >= 'a' && c <= 'z') {
                    lower = true;
                } else if (c >= 'A' && c <= 'Z') {
                    upper = true;
                } else {
                    special = true;
                }
            }
        }
        // Codes always come in the fixed order 1, 2, 3, 4, whatever order the characters appear
        // in.
        StringBuilder types = new StringBuilder();
        append(types, digit, TYPE_DIGIT);
        append(types, lower, TYPE_LOWER);
        append(types, upper, TYPE_UPPER);
        append(types, special, TYPE_SPECIAL);
        return types.toString();
    }

    private static void append(StringBuilder types, boolean present, String code) {
        if (present) {
            // The comma goes before every code but the first, so the result has no leading or
            // trailing comma.
            if (types.length() > 0) {
                types.append(',');
            }
            types.append(code);
        }
    }

    /**
     * Strength in percent: 20 for each character type held, and 20 more for a length of 8 or more.
     */
    public static Integer getCalculatePassPercent(String password) {
        // This check is needed because "".split(",") has length 1, which would score an empty
        // password 20.
        if (password == null || password.isEmpty()) {
            return 0;
        }
        // A non-empty password holds at least one type, so this is 20 to 80. For example,
        // "Abc123!x" gives 4 types for 80, plus 20 for length 8, which is 100.
        int percent = getCheckHaveCharType(password).split(",").length * 20;
        if (password.length() >= 8) {
            percent += 20;
        }
        return percent;
    }

    /**
     * Whether the user must change the password: at first login ("1"), or when it is older than
     * passwordLimit days (0 means no limit). With passModifyWarnFlg 1, a password that expires
     * within remindDay days gives a reminder and the days left.
     */
    public static Map<String, Object> getCheckNeedChangePass(String firstLoginFlag, Date passModifytime,
                                                             Integer passwordLimit, Integer remindDay,
                                                             Integer passModifyWarnFlg) {
        // Both flags start out false, so callers always find needChange and remind. "reason" is
        // set only with needChange, and "leftDays" only with remind.
        Map<String, Object> ret = new HashMap<>();
        ret.put("needChange", false);
        ret.put("remind", false);
        // First login is checked before expiry and wins even when no limit is set.
        if ("1".equals(firstLoginFlag)) {
            ret.put("needChange", true);
            ret.put("reason", "firstLogin");
            return ret;
        }
        if (passwordLimit == null || passwordLimit <= 0 || passModifytime == null) {
            return ret;
        }
        // toDays truncates, so 29.9 days counts as 29 days used.
        long usedDays = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - passModifytime.getTime());
        long leftDays = passwordLimit - usedDays;
        // With a limit of 30 and 40 days used, leftDays is -10, so the password has expired.
        // Reaching exactly 0 also counts as expired.
        if (leftDays <= 0) {
            ret.put("needChange", true);
            ret.put("reason", "expired");
        } else if (passModifyWarnFlg != null && passModifyWarnFlg == 1 && remindDay != null && leftDays <= remindDay) {
            ret.put("remind", true);
            ret.put("leftDays", leftDays);
        }
        return ret;
    }
}
