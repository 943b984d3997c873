/*
 * Runs an OAuth login in a WebView. onCreate reads the start URL and login type from the intent,
 * clears cookies, installs OauthWebViewClient and loads the URL. handleOauthResult parses a
 * redirect URL and, when it has no "error" parameter, passes every parameter to the settings
 * screen (type 1) or the login screen, then finishes. openSettings and openLogin pass the raw URL
 * as intent data instead.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class DrSnsOauthActivity extends YABaseActivity {
	private WebView webView;
	private int loginType;

	public static Bundle parseOauthResult( String url ) {
		Bundle values ;
		url = url.replace("rrconnect", "http");
		url = url.replace("#", "?");
		try {
			URL u = new URL(url);
			values = parseQueryToBundle(u.getQuery());
			// Same-name pairs from the ref overwrite the query ones. A malformed URL yields an
			// empty bundle, which has no "error" key.
			values.putAll( parseQueryToBundle(u.getRef()) );
		} catch (MalformedURLException e) {
			values = new Bundle();
		}
		return values;
	}


	private WebViewClient createWebViewClient() {
		return new OauthWebViewClient(this);
	}

	public static Bundle parseQueryToBundle( String query ) {
		Bundle params = new Bundle();
		if (query != null) {
			// The raw query is also kept under "url"; a parameter named "url" overwrites it.
			params.putString( "url", query );
			String[] array = query.split("&");
			for ( String parameter : array ) {
				// Pairs without "=" or with an empty value are skipped; "a=b=c" keeps only "b" for
				// "a".
				String[] v = parameter.split("=");
				if ( v.length > 1 ) params.putString(v[0], URLDecoder.decode(v[1]));
			}
		}
		return params;
	}

	final void openSettings( String url ) {
		Intent intent = new Intent( this, DrSnsSettingActivity.class );
		intent.setData( Uri.parse(url) );
		startActivity(intent);
		finish();
	}
	final void openLogin( String url ) {
		Intent intent = new Intent( this, DrLoginActivity.class );
		intent.setData( Uri.parse(url) );
		startActivity(intent);
		finish();
	}
	
	/**
	 * Returns true only when it has started the next screen and finished; an "error" parameter
	 * leaves the page as it is.
	 */
	final boolean handleOauthResult( String url ) {
		Bundle values = parseOauthResult(url);
		String error = values.getString( "error" );
		if ( error == null ) {
			Intent intent;

			if ( loginType == 1 ) 
				intent = new Intent( this, DrSnsSettingActivity.class );
			else 
				intent = new Intent( this, DrLoginActivity.class );

			intent.putExtras( values );
			startActivity(intent);
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		String url = getIntent().getStringExtra("url");
		loginType = getIntent().getIntExtra("type", 0);
		setContentView( R.layout.dr_activity_snswebpage );
		webView = (WebView)findViewById( R.id.webview );

		try {
			// Any failure while clearing cookies is ignored, so the page still loads.
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
		} catch ( Exception e ) {
			
		}
		
		webView.setWebViewClient( createWebViewClient() );
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl( url );
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
