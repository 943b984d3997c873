/*
 * Shows a remote image in an ImageView with a placeholder and limited retries. display records the
 * view and tag, then reuses bytes already loaded for the same URL or submits a request. Results
 * return through onLoaded or onLoadFailed on the loader's handler thread.
 */
package com.share.android.image;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageViewCallback implements ImageCallback {

    private int retryCount;
    private byte data[];
    private int width;
    private int height;
    private String url;
    private ImageView imageView;
    private int maxRetries;
    private int placeholderResId;
    /**
     * 0 while idle, 1 while a request is in flight; blocks a second concurrent request from this
     * callback.
     */
    private int loadingState;

    public ImageViewCallback(int placeholderResId) {
        this.width = 100;
        this.height = 100;
        this.maxRetries = 2;
        this.placeholderResId = placeholderResId;
    }

    public ImageViewCallback(int placeholderResId, int desiredSize) {
        this.width = 100;
        this.height = 100;
        this.maxRetries = 2;
        this.placeholderResId = placeholderResId;
        // ImageCache still caps both at 480.
        width = desiredSize;
        height = desiredSize;
    }

    private void loadImage(int tag) {
        showPlaceholder();
        // The placeholder shows even when no request is made, as after two failed attempts for
        // this URL.
        if (loadingState != 0 || retryCount >= maxRetries) {
            return;
        }
        loadingState = 1;
        retryCount++;
        ImageRequest request = ImageLoader.getInstance().createRequest(tag, url, this);
        request.width = width;
        request.height = height;
        ImageLoader.getInstance().submit(request);
    }

    private void showPlaceholder() {
        if (placeholderResId > 0) {
            imageView.setImageResource(placeholderResId);
        }
    }

    public void onLoadFailed() {
        // retryCount is kept, so one URL gets at most maxRetries attempts until display is given
        // another URL.
        loadingState = 0;
        showPlaceholder();
    }

    public void onLoaded(int tag, byte[] data) {
        loadingState = 0;
        this.data = data;
        // Results for a view since given another tag are not drawn, but the bytes are still kept
        // for display.
        if (((Integer) imageView.getTag()).intValue() == tag) {
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        }
    }

    public void display(ImageView imageView, int requestTag, String url) {
        this.imageView = imageView;
        this.imageView.setTag(Integer.valueOf(requestTag));
        // url must be non-null.
        if (url.equals(this.url)) {
            if (this.data != null) {
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(this.data, 0, this.data.length));
            } else {
                loadImage(requestTag);
            }
        } else {
            retryCount = 0;
            loadingState = 0;
            this.url = url;
            loadImage(requestTag);
        }
    }

}
