/*
 * Hands each RequestData posted from a worker thread to RequestDispatcher.dispatchCallbacks, on
 * the thread whose Looper was current when this handler was built.
 */
package com.share.net;

import android.os.Handler;
import android.os.Message;

/**
 * 请求响应处理类，将线程中得到的结果分发到主线程。
 */
class DispatchHandler extends Handler {

	final RequestDispatcher owner;

	DispatchHandler(RequestDispatcher dispatcher) {
		super();
		owner = dispatcher;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		RequestData data = (RequestData) msg.obj;

		owner.dispatchCallbacks(data);
	}
}
