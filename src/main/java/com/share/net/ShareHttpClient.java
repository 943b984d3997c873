/*
 * Wraps a DefaultHttpClient configured once in create and forwards every HttpClient call to it
 * unchanged. create sets timeouts, buffer size, redirect and authentication handling and the user
 * agent. It also registers plain and SSL socket factories for http and https under a thread-safe
 * connection manager. RequestTask makes one client per request and shuts its connection manager
 * down afterwards, after which the instance cannot send again.
 */
package com.share.net;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * HttpClient wrapper with preconfigured parameters.
 */
public final class ShareHttpClient implements HttpClient {

	/**
	 * Target of every delegated call; this class keeps no other state.
	 */
	private final DefaultHttpClient client;

	/**
	 * Private, so instances come only from create with its preset parameters.
	 */
	private ShareHttpClient(ClientConnectionManager ccm, HttpParams params) {
		client = new DefaultHttpClient(ccm, params);
	}

	public static ShareHttpClient create(String userAgent) {
		HttpParams params = new BasicHttpParams();

		// Enable stale connection checking.
		HttpConnectionParams.setStaleCheckingEnabled(params, true);
		// Connection timeout of 20 seconds, socket timeout of 60 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		// Socket buffers of 16384 bytes for reading and writing.
		HttpConnectionParams.setSocketBufferSize(params, 16384);
		// With redirects off, a 3xx response is returned to the caller instead of being followed.
		HttpClientParams.setRedirecting(params, false);
		// Authentication challenges such as 401 are likewise returned rather than answered.
		HttpClientParams.setAuthenticating(params, false);

		// Set the specified user agent and register standard protocols.
		if (userAgent != null)
			HttpProtocolParams.setUserAgent(params, userAgent);
		// Maps each scheme to a socket factory and a default port, so http URLs without a port use
		// 80 and https ones use 443.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("https", sslFactory, 443));
		// The thread-safe manager lets one client serve several threads, with the same params
		// applying to every connection.
		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

		return new ShareHttpClient(manager, params);
	}

	// Since we don't need to add any behaviour, we
	// simply forward the calls.

	public Object execute(HttpHost httphost, HttpRequest httprequest, ResponseHandler responsehandler)
			throws IOException {
		// Overloads with a ResponseHandler return whatever the handler builds from the response,
		// not the response itself.
		return client.execute(httphost, httprequest, responsehandler);
	}

	public Object execute(HttpHost httphost, HttpRequest httprequest, ResponseHandler responsehandler,
	                      HttpContext httpcontext) throws IOException {
		return client.execute(httphost, httprequest, responsehandler, httpcontext);
	}

	public Object execute(HttpUriRequest httpurirequest, ResponseHandler responsehandler) throws IOException {
		return client.execute(httpurirequest, responsehandler);
	}

	public Object execute(HttpUriRequest httpurirequest, ResponseHandler responsehandler,
	                      HttpContext httpcontext) throws IOException {
		return client.execute(httpurirequest, responsehandler, httpcontext);
	}

	/**
	 * Overloads with an HttpHost send the request to that host, so the request's URI may be
	 * relative.
	 */
	public HttpResponse execute(HttpHost httphost, HttpRequest httprequest) throws IOException {
		return client.execute(httphost, httprequest);
	}

	public HttpResponse execute(HttpHost httphost, HttpRequest httprequest, HttpContext httpcontext)
			throws IOException {
		return client.execute(httphost, httprequest, httpcontext);
	}

	@Override
	public HttpResponse execute(HttpUriRequest httpurirequest) throws IOException {
		return client.execute(httpurirequest);
	}

	/**
	 * Overloads with an HttpContext let a caller carry state such as cookies across calls.
	 */
	public HttpResponse execute(HttpUriRequest httpurirequest, HttpContext httpcontext) throws IOException {
		return client.execute(httpurirequest, httpcontext);
	}

	public ClientConnectionManager getConnectionManager() {
		return client.getConnectionManager();
	}

	@Override
	public HttpParams getParams() {
		return client.getParams();
	}

}
