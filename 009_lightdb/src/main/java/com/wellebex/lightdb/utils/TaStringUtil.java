/*
 * Collects small string conversions used across the application. They cover underscore and
 * camel-case names, numeric checks, $name$ placeholders, removal of trailing zeros, random ids, a
 * request's client address and yyyyMMdd dates for today and the licence limits. Each method stands
 * alone; they share only the two compiled patterns and the private dateAfterDays.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.metadata.cons.Const;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * String helpers: naming conversions, trimming, ids, client address and licence dates.
 */
public class TaStringUtil {

    /**
     * An optional minus, digits, and an optional dot followed by at least one digit. "-3.5"
     * matches; "3.", ".5", "+1" and "1e3" do not.
     */
    private static final Pattern NUMERIC = Pattern.compile("-?\\d+(\\.\\d+)?");

    /**
     * Any run of non-dollar characters between two dollars, so "$$" yields nothing.
     */
    private static final Pattern KEY = Pattern.compile("\\$([^$]+)\\$");

    private TaStringUtil() {
    }

    public static String obj2Str(Object obj) {
        return obj == null ? null : String.valueOf(obj);
    }

    public static String obj2Str(Object obj, String defaultValue) {
        return obj == null ? defaultValue : String.valueOf(obj);
    }

    /**
     * Removes every trailing occurrence of the given characters.
     */
    public static String stripEnd(String str, String stripChars) {
        return StringUtils.stripEnd(str, stripChars);
    }

    /**
     * user_name -> userName (lower-casing the rest when toLower is set).
     */
    public static String underlineToCamel(String name, boolean toLower) {
        if (name == null) {
            return null;
        }
        // Without toLower the letters keep their case and only the one after an underscore is
        // raised: "USER_NAME" gives "USERNAME".
        String src = toLower ? name.toLowerCase() : name;
        StringBuilder sb = new StringBuilder(src.length());
        boolean upper = false;
        for (char c : src.toCharArray()) {
            if (c == '_') {
                // An underscore before any output is dropped without raising the next letter:
                // "_id" gives "id". Repeated underscores act as one: "a__b" gives "aB". A trailing
                // underscore vanishes.
                upper = sb.length() > 0;
            } else if (upper) {
                sb.append(Character.toUpperCase(c));
                upper = false;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * USER_NAME or user_name -> userName.
     */
    public static String camelCaseName(String name) {
        return underlineToCamel(name, true);
    }

    /**
     * userName -> user_name.
     */
    public static String camelToUnderline(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(name.length() + 4);
        for (char c : name.toCharArray()) {
            if (Character.isUpperCase(c)) {
                // Every upper-case letter becomes an underscore plus its lower case, with no
                // special case for a first capital or a run of capitals: "UserName" gives
                // "_user_name" and "URL" gives "_u_r_l".
                sb.append('_').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean isNumeric(String str) {
        // The text is trimmed first, so " 12 " counts as numeric; null gives false.
        return str != null && NUMERIC.matcher(str.trim()).matches();
    }

    /**
     * The names between dollar signs: "$a$,$b$" -> [a, b].
     */
    public static List<String> splitByKey(String str) {
        List<String> keys = new ArrayList<>();
        if (str == null) {
            return keys;
        }
        // Matches do not overlap: "$a$b$" gives only [a], because the dollar that closes a is used
        // up, and b has no opening one left.
        Matcher m = KEY.matcher(str);
        while (m.find()) {
            keys.add(m.group(1));
        }
        return keys;
    }

    public static String getUUId() {
        return UUID.randomUUID().toString();
    }

    /**
     * The client address, behind proxies the first one they name.
     */
    public static String getIpAddress(HttpServletRequest request) {
        // The headers are tried in this order, and the first value that is not blank and not
        // "unknown" wins.
        String[] headers = {"X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP", "HTTP_CLIENT_IP", "X-Real-IP"};
        for (String header : headers) {
            String ip = request.getHeader(header);
            if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
                // X-Forwarded-For names the client first and then each proxy, so "a, b" gives "a".
                return ip.split(",")[0].trim();
            }
        }
        // With no usable header, this is the direct peer, which may be a proxy.
        return request.getRemoteAddr();
    }

    /**
     * "1.500" -> "1.5", "2.0" -> "2".
     */
    public static String rvZeroAndDot(String s) {
        // The dot must come after the first character, so integers such as "100" keep their zeros
        // and ".50" is returned untouched.
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "");
            // A bare trailing dot can only remain once the zeros are gone: "2.0" becomes "2." and
            // then "2".
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * Today as yyyyMMdd.
     */
    public static String getCurrentDate() {
        return dateAfterDays(0);
    }

    /**
     * First day past the licence grace period: expiry dates before it are expired for good.
     */
    public static String getLicExpiredDate() {
        // The days are negated, so the date lies CNST_BOMP_LIC_OVERUSE_DAYS days before today.
        return dateAfterDays(-Const.CNST_BOMP_LIC_OVERUSE_DAYS);
    }

    /**
     * Expiry dates before this day are warned of as closing.
     */
    public static String getLicWarnDate() {
        return dateAfterDays(Const.CNST_BOMP_LIC_ENDDATE_DAYS);
    }

    private static String dateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        // A new SimpleDateFormat on each call, because that class is not thread-safe; the JVM's
        // default time zone applies.
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }
}
