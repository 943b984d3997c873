/*
 * Turns a string into uppercase hex by XORing each character's first UTF-8 byte with two-digit
 * slices of a key digit string. The key's UTF-8 bytes are packed four at a time, each group
 * divided by 236 and written in hex, then zero-padded to at least eight digits.
 */
package com.share.util;

import java.io.UnsupportedEncodingException;

public class Encryptor {

    /**
     * Only uppercase A-F are recognized; the first character counts sixteen times and later ones
     * are added as they are, so "1F" gives 31 and "4" gives 64.
     */
    private static int hexToInt(String s) {
        int i = 0;
        for (int j = 0; j < s.length(); ) {
            String x = s.substring(j, j + 1);
            int digit = 0;
            if (x.equals("A")) {
                digit = 10;
            } else if (x.equals("B")) {
                digit = 11;
            } else if (x.equals("C")) {
                digit = 12;
            } else if (x.equals("D")) {
                digit = 13;
            } else if (x.equals("E")) {
                digit = 14;
            } else if (x.equals("F")) {
                digit = 15;
            } else {
                digit = Integer.parseInt(x);
            }
            if (j == 0) {
                i += digit * 16;
            } else {
                i += digit;
            }
            j++;
        }
        return i;
    }

    private static String toPaddedHex(int i) {
        String s;
        // Pads to at least two digits, so 5 gives "05"; a negative int gives eight digits.
        for (s = Integer.toHexString(i); s.length() < 2; s = "0".concat(s)) {

        }
        return s;
    }

    public static String encrypt(String text, String key) {
        if (text != null) {
            String keyHex = "";
            byte keyBytes[] = null;
            // Keys are then cut to 32 characters before conversion.
            if (key == null || key.length() == 0) {
                key = "DEFAULT_KEY_PLACEHOLDER";
            }
            if (key.length() > 32) {
                key = key.substring(0, 32);
            }

            try {
                keyBytes = key.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Pack the key bytes in groups of four and append each group, divided by 236, as hex
            int byteCount = keyBytes.length;
            // Example: key "A" (byte 65) leaves packed at 65 << 8 = 16640, so keyHex becomes
            // hex(16640 / 236 = 70) = "46". With four or more bytes, bytes past the last full
            // group add nothing.
            int k = 0;
            long packed = 0L;
            for (; k < byteCount; k++) {
                int unsigned = keyBytes[k];
                if (unsigned < 0) {
                    unsigned += 256;
                }
                long group = unsigned | packed;
                if ((k + 1) % 4 == 0) {
                    keyHex = keyHex + Long.toHexString((int) (group / 236D));
                    group = 0L;
                }
                packed = group << 8;
            }
            // After the loop k equals the byte count, so this applies only to keys of at most
            // three bytes.
            if (k + 1 <= 4) {
                keyHex = Long.toHexString((int) (packed / 236D));
            }
            String result = "";
            String keyDigits = keyHex.toUpperCase();
            int digitCount = keyDigits.length();
            if (digitCount < 8) {
                for (int n = 0; n < 8 - digitCount; n++) {
                    keyDigits = "0" + keyDigits;
                }
            }
            int textLength = text.length();
            int keyLength = keyDigits.length();
            int code = 0;
            // XOR the first UTF-8 byte of each character with a two-digit slice of the key digits
            for (int pos = 0; pos < textLength; pos++) {
                // With an odd digit count, the final slice is one digit, which hexToInt multiplies
                // by 16.
                int offset = pos * 2 % keyLength;
                int keyValue = hexToInt(keyDigits.substring(offset, offset + 2 > keyLength ? offset + 1 : offset + 2));
                String ch = text.substring(pos, pos + 1 > textLength ? pos : pos + 1);
                try {
                    code = ch.getBytes("utf-8")[0];
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Example: "A" with "00000046" uses slice "00", giving "41". A non-ASCII first
                // byte is negative and yields eight digits.
                code ^= keyValue;
                result = (result + toPaddedHex(code)).toUpperCase();
            }
            return result;
        } else {
            return "";
        }
    }

}
