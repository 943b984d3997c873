package com.share.net;

/**
 * Http请求结果回调接口
 */
public interface ResponseCallback {

	/**
	 * callback method after executed http request
	 */
	public void onResult(RequestData request);
}
