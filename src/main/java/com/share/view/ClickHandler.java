/*
 * When its delayed message arrives, reports a single click to the ZoomListener, but only if
 * TaMoveImage.clickCount is still exactly 1, which it then clears.
 */
package com.share.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ClickHandler extends Handler {

    final TaMoveImage owner;

    ClickHandler(TaMoveImage image) {
        super();
        owner = image;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (owner.clickCount == 1) {
            owner.clickCount = 0;
            Log.i("TaMoveImage", "single click");
            if (owner.listener != null)
                owner.listener.onSingleClick();
        }
    }
}
