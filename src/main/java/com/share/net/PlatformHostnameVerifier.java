/*
 * Host name verifier that passes every check to the platform verifier captured in
 * PLATFORM_VERIFIER; the dispatcher it is built with is stored in owner.
 */
package com.share.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 兼容https服务器证书验证: the host name is checked by the platform's default verifier, taken
 * before the dispatcher sets this one as the default.
 */
class PlatformHostnameVerifier implements HostnameVerifier {

	/**
	 * Read once, when this class is first initialised.
	 */
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	final RequestDispatcher owner;

	PlatformHostnameVerifier(RequestDispatcher dispatcher) {
		owner = dispatcher;
	}

	@Override
	public boolean verify(String s, SSLSession sslsession) {
		return PLATFORM_VERIFIER.verify(s, sslsession);
	}
}
