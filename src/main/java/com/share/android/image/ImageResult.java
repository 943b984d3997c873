/*
 * Carries a finished load to LoaderHandler: tag, callback, success flag and sampled bytes, which
 * are null on failure.
 */
package com.share.android.image;

public class ImageResult {

    final ImageLoader loader;
    int tag;
    boolean success;
    byte data[];
    ImageCallback callback;

    public ImageResult(ImageLoader loader, int tag, boolean success,
                       ImageCallback callback, byte[] data) {
        this.loader = loader;
        this.tag = tag;
        this.success = success;
        this.data = data;
        this.callback = callback;
    }


}
