/*
 * Carries one load's URL, tag, callback and target size; width and height stay 0 unless set before
 * submit.
 */
package com.share.android.image;

public class ImageRequest {

    final ImageLoader loader;
    int width;
    int height;
    String url;
    int tag;
    ImageCallback callback;

    public ImageRequest(ImageLoader loader, int tag, String url, ImageCallback callback) {
        this.loader = loader;
        this.tag = tag;
        this.url = url;
        this.callback = callback;
    }

}
