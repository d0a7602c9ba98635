package com.wellebex.lightdb.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Date helpers. Dates travel as yyyyMMdd, times as HHmmss, date-times as yyyyMMddHHmmss.
 */
public class TaDateUtils {

    private TaDateUtils() {
    }

    public static String dateToStr(String format, Date date) {
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        return date == null ? null : new SimpleDateFormat(format).format(date);
    }

    public static Date strToDate(String str, String format) {
        if (StringUtils.isBlank(str)) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Non-lenient, so "20230230" fails instead of rolling over to March.
            sdf.setLenient(false);
            // Text after a complete date is ignored by parse.
            return sdf.parse(str.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期[" + str + "]不符合格式" + format, e);
        }
    }

    /**
     * yyyyMMddHHmmss or yyyy-MM-dd HH:mm:ss[.fff] to a timestamp.
     */
    public static Timestamp strToTimestamp(String str) {
        if (StringUtils.isBlank(str)) {
            return null;
        }
        String s = str.trim();
        // A dash after the first character selects Timestamp.valueOf. That needs a time part, so
        // "2024-01-05" alone throws IllegalArgumentException.
        if (s.indexOf('-') > 0) {
            return Timestamp.valueOf(s);
        }
        return new Timestamp(strToDate(s, "yyyyMMddHHmmss").getTime());
    }

    public static Date strToDatetime(String str) {
        return strToDate(str, "yyyyMMddHHmmss");
    }

    /**
     * Today as yyyyMMdd.
     */
    public static String getCurrentDate() {
        return dateToStr("yyyyMMdd", new Date());
    }

    /**
     * Now as HHmmss.
     */
    public static String getCurrentTime() {
        return dateToStr("HHmmss", new Date());
    }

    /**
     * Now as yyyyMMddHHmmss.
     */
    public static String getCurrentDateTimes() {
        return dateToStr("yyyyMMddHHmmss", new Date());
    }

    /**
     * Now as yyyy-MM-dd HH:mm:ss.
     */
    public static String getDateTime() {
        return dateToStr("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /**
     * The yyyyMMdd date some days after (or before, when negative) a yyyyMMdd date.
     */
    public static String getDate(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strToDate(date, "yyyyMMdd"));
        // add carries across months and years, e.g. ("20240228", 2) -> "20240301".
        calendar.add(Calendar.DATE, days);
        return dateToStr("yyyyMMdd", calendar.getTime());
    }

    /**
     * yyyyMMdd -> yyyy-MM-dd; other text is returned as it is.
     */
    public static String strDateFormat(String str) {
        if (str == null || str.length() != 8 || !StringUtils.isNumeric(str)) {
            return str;
        }
        return str.substring(0, 4) + "-" + str.substring(4, 6) + "-" + str.substring(6, 8);
    }

    /**
     * HHmmss (or Hmmss) -> HH:mm:ss; other text is returned as it is.
     */
    public static String strTimeFormat(String str) {
        if (str == null || str.length() > 6 || !StringUtils.isNumeric(str)) {
            return str;
        }
        // Restores a dropped leading zero, e.g. "93015" -> "093015" -> "09:30:15".
        String s = StringUtils.leftPad(str, 6, '0');
        return s.substring(0, 2) + ":" + s.substring(2, 4) + ":" + s.substring(4, 6);
    }

    /**
     * yyyyMMddHHmmss -> yyyy-MM-dd HH:mm:ss; other text is returned as it is.
     */
    public static String strDateTimeFormat(String str) {
        if (str == null || str.length() != 14 || !StringUtils.isNumeric(str)) {
            return str;
        }
        // E.g. "20240105093015" -> "2024-01-05 09:30:15".
        return strDateFormat(str.substring(0, 8)) + " " + strTimeFormat(str.substring(8));
    }
}
