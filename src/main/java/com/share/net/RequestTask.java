/*
 * Performs one HTTP request for a RequestData on a pool thread and posts one RequestResult back
 * through the dispatcher, whether the request succeeds or fails. run first checks connectivity. It
 * then picks POST with a UTF-8 form body when parameters exist, or GET otherwise, adds the
 * headers, executes, and decodes the body using the response charset. Each task builds its own
 * ShareHttpClient and shuts down that client's connection manager at the end, so a task is meant
 * to run once.
 */
package com.share.net;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 请求线程。 从请求项中取出进行HTTP请求，请求结束将结果打包通知RequestDispatcher进行主线程消息派送。
 */
public class RequestTask implements Runnable {

	private ShareHttpClient httpClient;
	private RequestDispatcher dispatcher;
	private RequestData request;

	public RequestTask(RequestDispatcher dispatcher, RequestData data) {
		this.dispatcher = dispatcher;
		request = data;
		httpClient = ShareHttpClient.create("android");
	}

	/**
	 * Splits a Content-Type value into a map; the bare media type is stored under "Content-Type".
	 */
	public static HashMap parseParams(String contentType) {
		// For example, "text/html; charset=GBK" gives {Content-Type=text/html, charset=GBK}. A
		// later entry with the same key overwrites an earlier one, and split with limit 2 keeps
		// any further '=' inside the value. contentType must not be null.
		String entries[] = contentType.split(";");
		HashMap hashmap = new HashMap();
		String pair[];
		for (int i = 0, j = entries.length; i < j; ++i) {
			// parameters are usually written after "; "
			String entry = entries[i].trim();
			if (entry.indexOf('=') == -1) {
				pair = new String[] { "Content-Type", entry };
			} else {
				pair = entry.split("=", 2);
			}
			hashmap.put(pair[0], pair[1]);
		}

		return hashmap;
	}

	public URI buildUri() throws URISyntaxException {
		String url = request.getUrl();
		if (url == null) {
			return null;
		}

		return new URI(url);
	}

	public UrlEncodedFormEntity buildFormEntity() throws UnsupportedEncodingException {
		ArrayList params = request.getParams();
		if (params == null) {
			return null;
		} else {
			return new UrlEncodedFormEntity(params, "utf-8");
		}
	}

	public ArrayList getHeaders() {
		return request.getHeaders();
	}

	@Override
	public void run() {
		// Kept when the outer catch runs (URI, encoding or header errors), along with that
		// exception's message.
		ResultState state = ResultState.STATE_FAILED;
		String msg = null, charset = null;
		Object data = null;

		try {
			if (!dispatcher.isNetworkAvailable()) {
				msg = "网络不可用";
				state = ResultState.STATE_NETERROR;
			} else {
				HttpUriRequest httpRequest;
				UrlEncodedFormEntity formEntity = buildFormEntity();
				if (formEntity != null) {
					HttpPost httpPost = new HttpPost(buildUri());
					httpPost.setEntity(formEntity);
					httpRequest = httpPost;
				} else {
					httpRequest = new HttpGet(buildUri());
				}

				ArrayList headers = getHeaders();
				if (headers != null) {
					for (Header header : (ArrayList<Header>) headers) {
						httpRequest.addHeader(header);
					}
				}

				try {
					HttpResponse httpResponse = httpClient.execute(httpRequest);
					// Redirects are off in ShareHttpClient, so 3xx codes are recorded here as they
					// arrive.
					request.setStatusCode(httpResponse.getStatusLine().getStatusCode());
					msg = httpResponse.getStatusLine().getReasonPhrase();
					HttpEntity entity = httpResponse.getEntity();

					if (entity != null && entity.getContentType() != null) {
						charset = (String) parseParams(entity.getContentType().getValue()).get("charset");
					}
					// A missing or empty charset falls back to UTF-8. An unknown name makes new
					// String throw, which the inner catch reports as STATE_CONNECTERROR.
					if (charset == null || charset.length() == 0) {
						charset = "UTF-8";
					}
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					if (entity != null) {
						entity.writeTo(baos);
					}
					byte[] bytes = baos.toByteArray();

					data = new String(bytes, charset);
					state = ResultState.STATE_COMPLETED;
				} catch (Exception e) {
					msg = "连接服务器失败";
					state = ResultState.STATE_CONNECTERROR;
				}
			}
		} catch (Exception e) {
			msg = e.getMessage();
		}

		// Released on every path before posting, since this client is not used again.
		httpClient.getConnectionManager().shutdown();
		RequestResult result = new RequestResult(state, msg, data);
		request.setResult(result);
		dispatcher.postResult(request);

	}
}
