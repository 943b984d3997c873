/*
 * Static text checks and number formatting with no shared state besides the compiled NUMERIC
 * pattern.
 */
package com.share.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

import android.util.Patterns;

/**
 * Text checks and number formatting used by the input forms and the money labels.
 */
public class StringUtils {

    private static final Pattern NUMERIC = Pattern.compile("^\\d*\\.?\\d*$");

    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * Non-empty digits with at most one decimal point.
     */
    public static boolean isNumeric(String text) {
        // "." alone fails the length check, while "1." and ".5" pass; "1.2.3" fails the pattern.
        return text != null && text.replace(".", "").length() > 0 && NUMERIC.matcher(text).matches();
    }

    /**
     * The value rounded half-up to the given number of decimal places, e.g. (1.5, 2) gives "1.50".
     */
    public static String formatDecimal(double value, int digits) {
        // Going through String.valueOf keeps 2.675 as "2.675", so rounding to two places gives
        // "2.68" rather than the "2.67" of its exact binary value.
        return new BigDecimal(String.valueOf(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Length in display units: an ASCII character counts 1, any other character 2.
     */
    public static int countLength(String text) {
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts UTF-16 chars, so an emoji made of two surrogates counts 4; "ab中" counts 4.
            len += text.charAt(i) < 128 ? 1 : 2;
        }
        return len;
    }
}
