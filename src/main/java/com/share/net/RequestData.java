/*
 * Carries one request's URL, form parameters, headers and callbacks into RequestTask, and carries
 * the status code and RequestResult back to the callbacks.
 */
package com.share.net;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 请求数据。 请求时将请求信息封装到该对象，然后请求结束后，将结果封装到该对象并回调callback
 */
public class RequestData {

	private int requestCode;
	private ArrayList headers;
	/**
	 * Left null until addParam is called; RequestTask sends a GET when it is null and a
	 * URL-encoded POST when it is not.
	 */
	private ArrayList params;
	private int statusCode;
	private String url;
	private RequestResult result;
	private Object tag;
	private ResponseCallback callbacks[];

	public RequestData(int requestCode) {
		setRequestCode(requestCode);
	}

	public Object getTag() {
		return tag;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setCallbacks(ResponseCallback callback) {
		callbacks = new ResponseCallback[] { callback };
	}

	public void setResult(RequestResult res) {
		result = res;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void addParam(BasicNameValuePair param) {
		if (params == null) {
			params = new ArrayList();
		}
		params.add(param);
	}

	public String getUrl() {
		return url;
	}

	public void setRequestCode(int code) {
		requestCode = code;
	}

	public ArrayList getParams() {
		return params;
	}

	public ArrayList getHeaders() {
		return headers;
	}

	public int getRequestCode() {
		return requestCode;
	}

	/**
	 * Returns an empty array when no callback was set, so dispatchCallbacks can loop without a
	 * null check.
	 */
	public ResponseCallback[] getCallbacks() {
		if (callbacks == null) {
			return new ResponseCallback[0];
		}
		return callbacks;
	}

	public RequestResult getResult() {
		return result;
	}

	@Override
	public int hashCode() {
		// Computed as url hash times 31 plus params hash; with both null the result is 0.
		return (url == null ? 0 : url.hashCode()) * 31 + (params == null ? 0 : params.hashCode());
	}
}
