/*
 * Reloads the picker's images on the handler's thread whenever any message arrives; the message
 * content is not read.
 */
package com.melleno.lorbeto.android;

import android.os.Handler;
import android.os.Message;

class SelectImageHandler extends Handler {
	final DrSelectImageActivity activity;

	SelectImageHandler(DrSelectImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadImages();
	}

}
