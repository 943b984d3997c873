/*
 * Image helpers for the cache: sampled decoding, JPEG re-encoding and reading a stream fully into
 * bytes.
 */
package com.share.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {


    /**
     * Decodes bounds only, then uses the larger ceiling ratio of real to maximum size as
     * inSampleSize; ratios of 1 or less keep full size. Unreadable bounds give a negative width,
     * so no sampling is set. A zero maximum gives an infinite ratio, cast to Integer.MAX_VALUE.
     */
    public static Bitmap decodeSampled(byte bytes[], int maxWidth, int maxHeight) {
        int len = bytes.length;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, len, options);
        int wr = (int) Math.ceil((double) options.outWidth / maxWidth);
        int hr = (int) Math.ceil((double) options.outHeight / maxHeight);
        if (wr > 1 || hr > 1) {
            if (wr > hr) {
                options.inSampleSize = wr;
            } else {
                options.inSampleSize = hr;
            }
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, len, options);
    }

    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Reads one byte at a time until end of stream; the input stream is left open.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int i;
        do {
            if ((i = inputStream.read()) == -1)
                break;
            byteBuffer.write(i);
        } while (true);
        byte b[] = byteBuffer.toByteArray();
        byteBuffer.close();
        return b;

    }

}
