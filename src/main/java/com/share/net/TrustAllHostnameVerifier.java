package com.share.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 兼容https服务器证书验证
 */
class TrustAllHostnameVerifier implements HostnameVerifier {

	final RequestDispatcher owner;

	TrustAllHostnameVerifier(RequestDispatcher dispatcher) {
		owner = dispatcher;
	}

	@Override
	public boolean verify(String s, SSLSession sslsession) {
		return true;
	}
}
