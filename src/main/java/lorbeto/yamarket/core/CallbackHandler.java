/*
 * Handler that casts each message's obj to Refreshable and calls refresh on its looper's thread;
 * MessageSender posts these messages.
 */
package lorbeto.yamarket.core;

import android.os.Handler;
import android.os.Message;

import lorbeto.yamarket.content.callback.Refreshable;

class CallbackHandler extends Handler {
	final MessageSender owner;

	CallbackHandler(MessageSender sender) {
		owner = sender;
	}

	@Override
	public void handleMessage(Message msg) {
		((Refreshable)msg.obj).refresh();
	}
}
