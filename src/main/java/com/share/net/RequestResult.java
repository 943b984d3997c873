/*
 * Holds a request's outcome state, a message and the decoded body; only the body has a getter.
 */
package com.share.net;

/**
 * 请求结果
 */
public class RequestResult {

	private ResultState state;
	private String message;
	private Object data;

	public RequestResult(ResultState state, String msg, Object data) {
		this.state = state;
		this.message = msg;
		this.data = data;
	}
	
	public Object getData() {
		return data;
	}
}
