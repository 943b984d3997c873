/*
 * Worker for one request on the loader's pool. A cached URL is read back sampled; otherwise it is
 * downloaded, the original bytes are stored and a sampled copy is read back. The outcome is posted
 * as an ImageResult to the loader's handler.
 */
package com.share.android.image;

import android.os.Message;

class LoadTask implements Runnable {

    final ImageLoader loader;
    private final ImageRequest request;

    LoadTask(ImageLoader loader, ImageRequest request) {
        this.loader = loader;
        this.request = request;
    }

    public void run() {
        String url = request.url;
        // A null or empty URL ends the task without any callback.
        if (url != null && url.length() != 0) {

            byte[] bytes = null;

            if (ImageCache.getInstance().contains(url)) {
                bytes = ImageCache.getInstance().loadSampled(request);
            } else {
                bytes = loader.download(request.url);
                if (bytes != null) {
                    ImageCache.getInstance().put(request.url, bytes);
                    bytes = ImageCache.getInstance().loadSampled(request);
                }
            }

            // With no callback, nothing is posted.
            if (request.callback != null) {
                ImageResult result = null;
                if (bytes != null) {
                    result = new ImageResult(loader, request.tag, true, request.callback, bytes);
                } else {
                    result = new ImageResult(loader, request.tag, false, request.callback, null);
                }
                Message msg = new Message();
                msg.obj = result;
                loader.handler.sendMessage(msg);
            }

        }
    }

}
