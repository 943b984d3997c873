/*
 * Delivers ImageResult messages on the handler's thread, choosing onLoaded or onLoadFailed by the
 * success flag.
 */
package com.share.android.image;

import android.os.Handler;
import android.os.Message;

class LoaderHandler extends Handler {

    final ImageLoader loader;

    LoaderHandler(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages without an object are ignored; any other object must be an ImageResult.
        if (msg.obj != null) {
            ImageResult result = (ImageResult) msg.obj;
            if (result.success) {
                result.callback.onLoaded(result.tag, result.data);
            } else {
                result.callback.onLoadFailed();
            }
        }
    }
}
