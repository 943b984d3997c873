/*
 * OAuth flow for one platform, split over two screens. The values set by setCallback and
 * setCallbackUrl must be in place before authorize and handleIntent run; handleIntent then
 * overwrites token, tokenSecret and authorized on each call, and isAuthorized stays false until a
 * call brings a non-empty token.
 */
package lorbeto.sns;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melleno.lorbeto.android.DrSnsOauthActivity;

/**
 * One OAuth authorisation with an SNS platform. authorize opens the platform's sign-in page in
 * DrSnsOauthActivity; the page redirects to the callback url, which brings the starting screen
 * back, and that screen hands the intent to handleIntent, which keeps the token and tells the
 * callback.
 */
public class SnsAuthSession {
	/** Sign-in page of the platforms (the app's own backend host stands in for them). */
	private static final String AUTHORIZE_URL = "http://www.shop.example/oauth/authorize";

	private final Activity activity;
	private final int snsType;
	private SnsAuthCallback callback;
	private String callbackUrl;
	private String token;
	private String tokenSecret;
	/**
	 * Set only by handleIntent.
	 */
	private boolean authorized = false;

	public SnsAuthSession(Activity activity, int snsType) {
		this.activity = activity;
		this.snsType = snsType;
	}

	public void setCallback(SnsAuthCallback callback) {
		this.callback = callback;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	/**
	 * Opens the sign-in page. requestType goes to DrSnsOauthActivity as "type": 1 returns to the
	 * SNS settings, anything else to login.
	 */
	public void authorize(int requestType) {
		// callbackUrl is percent-encoded as one query value, so snsType 1 with callbackUrl "a b/c"
		// appends "?type=1&redirect_uri=a%20b%2Fc".
		String url = AUTHORIZE_URL + "?type=" + snsType + "&redirect_uri="
				+ Uri.encode(callbackUrl);
		Intent intent = new Intent(activity, DrSnsOauthActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", requestType);
		activity.startActivity(intent);
	}

	/**
	 * Reads the token from the redirect: the query of the intent's data (oauth_token,
	 * oauth_token_secret or oauth_verifier), or the extra access_token of a fragment-style answer.
	 */
	public void handleIntent(Intent intent) {
		String newToken = null;
		String newSecret = null;
		Uri data = intent.getData();
		// getQueryParameter throws on an opaque uri, so only hierarchical data is queried.
		if (data != null && data.isHierarchical()) {
			newToken = data.getQueryParameter("oauth_token");
			newSecret = data.getQueryParameter("oauth_token_secret");
			if (newSecret == null)
				newSecret = data.getQueryParameter("oauth_verifier");
		}
		// Extras are the fallback for each value the uri did not give.
		if (newToken == null)
			newToken = intent.getStringExtra("access_token");
		if (newSecret == null)
			newSecret = intent.getStringExtra("oauth_token_secret");
		// The secret is never null after this; the token may be.
		if (newSecret == null)
			newSecret = "";
		token = newToken;
		tokenSecret = newSecret;
		authorized = token != null && token.length() > 0;
		// Without a callback the result is only stored; the callback receives the intent itself as
		// its result.
		if (callback != null)
			callback.onAuthComplete(snsType, intent, authorized ? 0 : 1);
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public int getType() {
		return snsType;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
