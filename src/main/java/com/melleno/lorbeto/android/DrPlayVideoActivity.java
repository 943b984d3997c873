/*
 * Plays the page or video named by the "url" intent extra in a WebView with JavaScript, plugins
 * and file access enabled, and keeps the screen on while it does. Back steps through the WebView
 * history and finishes the activity once no history is left. Lifecycle hooks pause and resume the
 * WebView's timers and call its onPause and onResume by reflection, so a missing method is only
 * logged. When the activity is finishing, onPause blanks the page and swaps in an empty layout.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.lang.reflect.InvocationTargetException;

public class DrPlayVideoActivity extends YABaseActivity {
	private WebView webView;
	private String videoUrl;

	private void findWebView() {
		webView = (WebView) findViewById(R.id.webView);
	}

	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				// Looked up by name at run time; if WebView lacks the method, the error is printed
				// and nothing else happens.
				WebView.class.getMethod(methodName).invoke(webView);
			} catch (NoSuchMethodException e) {
				System.out.println("No such method: " + methodName);
			} catch (IllegalAccessException e) {
				System.out.println("Illegal Access: " + methodName);
			} catch (InvocationTargetException e) {
				System.out.println("Invocation Target Exception: " + methodName);
			}
		}
	}

	private void setupWebView() {
		webView = (WebView) findViewById(R.id.webView);
		final WebSettings localSettings = webView.getSettings();
		localSettings.setAllowFileAccess(true);
		localSettings.setJavaScriptEnabled(true);
		localSettings.setPluginsEnabled(true);
		localSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		localSettings.setUseWideViewPort(false);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to another app.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dr_activity_playvideo);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		findWebView();
		setupWebView();
		videoUrl = getIntent().getStringExtra("url");
		webView.loadUrl(videoUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is always consumed: it goes back in history when it can and otherwise closes
			// the activity.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// pauseTimers pauses timers for every WebView in the process, so onResume has to call
		// resumeTimers.
		webView.pauseTimers();
		webView.stopLoading();
		if (this.isFinishing()) {
			// Loading a blank page and replacing the content view stops playback before the
			// activity is destroyed.
			webView.loadUrl("about:blank");
			setContentView(new FrameLayout(this));
		}
		invokeWebViewMethod("onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.resumeTimers();
		invokeWebViewMethod("onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
