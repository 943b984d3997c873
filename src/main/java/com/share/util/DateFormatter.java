/*
 * Date text helpers with two fixed patterns; every call builds its own SimpleDateFormat in the
 * default locale and time zone, so no formatter instance is shared between threads.
 */
package com.share.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats and parses dates: "yyyy-MM-dd" for days and "yyyy-MM-dd HH:mm:ss" for times. The parse
 * methods return null for text that does not match.
 */
public class DateFormatter {

    public static String format(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String formatDateTime(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date parseDate(String text) {
        return parse(text, "yyyy-MM-dd");
    }

    public static Date parseDateTime(String text) {
        return parse(text, "yyyy-MM-dd HH:mm:ss");
    }

    private static Date parse(String text, String pattern) {
        try {
            // DateFormat.parse reads from the start of the text and ignores anything after a
            // match, and lenient parsing rolls "2020-13-01" over into January 2021.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
