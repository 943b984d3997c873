/*
 * Intercepts page loads in the social-account authorization web view and turns the app's own
 * scheme links and the OAuth success page into activity calls.
 */
package com.melleno.lorbeto.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class OauthWebViewClient extends WebViewClient
{
	final DrSnsOauthActivity activity;

	OauthWebViewClient(DrSnsOauthActivity drSnsOauthActivity)
	{
		this.activity = drSnsOauthActivity;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// App scheme links are consumed here; other URLs fall back to the default handling
		if (url.contains("deerk://DrSnsSettingActivity"))
			this.activity.openSettings(url);
		else if (url.contains("deerk://DyHomeActivity"))
			this.activity.openLogin(url);
		else if (url.startsWith("http://graph.renren.com/oauth/login_success.html"))
			return this.activity.handleOauthResult(url);
		else
			return super.shouldOverrideUrlLoading(view, url);
		// Reached only after openSettings or openLogin, telling the web view the link is handled
		// and must not load.
		return true;
	}
}
