/*
 * Posts a Refreshable through a CallbackHandler, so refresh runs on the thread whose looper the
 * handler bound when this sender was built.
 */
package lorbeto.yamarket.core;

import android.os.Handler;
import android.os.Message;

import lorbeto.yamarket.content.callback.Refreshable;

public class MessageSender {

	private Handler handler = new CallbackHandler(this);

	public MessageSender() {
	}

	public void send(Refreshable callback) {
		Message m = handler.obtainMessage(0, callback);
		handler.sendMessage(m);
	}

}
