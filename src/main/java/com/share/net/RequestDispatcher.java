/*
 * Runs each request as a RequestTask on a small thread pool and brings its result back through a
 * Handler. The task calls postResult, then DispatchHandler receives the message and calls
 * dispatchCallbacks. Build the dispatcher on the thread that should run callbacks, since its
 * Handler binds to that thread's Looper.
 */
package com.share.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * 请求调度器。 客户端发起请求储存到请求项待调度的对垒，调度器通过线程从队列中获取请求项，并发起HPPT请求获取请求结果。
 */
public class RequestDispatcher {

	private ThreadPoolExecutor executor;
	private Handler handler;
	private Context context;

	public RequestDispatcher(Context context) {
		this.context = context;

		initHostnameVerifier();
		// A thread beyond the first starts only once 5 tasks are queued. So 1 + 5 + 3 = 9 requests
		// fit at once, and the next one throws RejectedExecutionException.
		executor = new ThreadPoolExecutor(1, 4, 5, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(5));
		initHandler();
	}

	private void initHandler() {
		handler = new DispatchHandler(this);
	}

	/**
	 * Sets the process-wide default for every HttpsURLConnection, and each new dispatcher sets it
	 * again.
	 */
	private void initHostnameVerifier() {
		// 兼容https服务器证书验证
		HttpsURLConnection.setDefaultHostnameVerifier(new PlatformHostnameVerifier(this));
	}

	public void enqueueRequest(RequestData data) {
		executor.execute(new RequestTask(this, data));
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMgr.getActiveNetworkInfo();
		return (info != null && info.isAvailable());
	}

	/**
	 * Handle result after execute http request
	 */
	public void postResult(RequestData data) {
		Message msg = new Message();
		msg.obj = data;
		handler.sendMessage(msg);
	}

	/**
	 * Execute onResult method which registed by ResponseCallback
	 */
	public void dispatchCallbacks(RequestData data) {
		for (ResponseCallback callback : data.getCallbacks()) {
			if (callback != null) {
				callback.onResult(data);
			}
		}
	}
}
