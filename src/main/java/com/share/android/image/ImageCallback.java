/*
 * Receives one request's outcome: tagged bytes or a failure.
 */
package com.share.android.image;

public interface ImageCallback {

    void onLoaded(int tag, byte[] data);

    void onLoadFailed();

}
