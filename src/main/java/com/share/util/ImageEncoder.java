/*
 * Wraps Android's Base64 encoder with the NO_WRAP flag, so the output keeps its padding but has no
 * newline characters.
 */
package com.share.util;

import android.util.Base64;

/**
 * Base64 text (no line breaks) of image bytes, as uploaded in the JSON of a request.
 */
public class ImageEncoder {

    public static String encode(byte bytes[]) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
