/*
 * Holds one of two image-load results. Callers ask isBitmap and then read either getBitmap or
 * getResourceId, because only the field set by the chosen constructor carries meaning.
 */
package com.common.core.data.model;

import android.graphics.Bitmap;

/**
 * The result of an image load: either a decoded bitmap or the id of a drawable resource
 * (the default image shown until the real one arrives).
 */
public class ImageResult {

    private Bitmap bitmap;
    private int resourceId;

    /**
     * Passing null here makes isBitmap false, and the result then reads as resource id 0.
     */
    public ImageResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageResult(int resId) {
        this.resourceId = resId;
    }

    /**
     * True when this result holds a bitmap, false when it holds a resource id.
     */
    public boolean isBitmap() {
        return bitmap != null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }
}
