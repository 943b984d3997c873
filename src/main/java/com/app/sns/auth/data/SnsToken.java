/*
 * Holds an SNS platform type with its oauth token and secret, set through setters or through
 * fromJson. toJson and fromJson use the same three keys, so JSON written by one reads back through
 * the other, and getToken simply returns toJson.
 */
package com.app.sns.auth.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An SNS authorisation that has no app account yet: platform type, oauth token and secret. It is
 * carried from the SNS login to registration as JSON, with the same keys as api/snsLogin.action.
 */
public class SnsToken {
	private int platformType;
	private String openId;
	private String accessSecret;

	public SnsToken() {
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public int getPlatformType() {
		return platformType;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessSecret(String accessSecret) {
		this.accessSecret = accessSecret;
	}

	public JSONObject toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("type", platformType);
			jo.put("oauthToken", openId);
			jo.put("oauthTokenSecret", accessSecret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * A missing "type" becomes 0 and missing strings become null, replacing any earlier values
	 * rather than merging with them.
	 */
	public void fromJson(JSONObject jo) {
		platformType = jo.optInt("type");
		openId = jo.optString("oauthToken", null);
		accessSecret = jo.optString("oauthTokenSecret", null);
	}

	/** The token as sent nested under "snsToken" in api/reg.action. */
	public JSONObject getToken() {
		// Each call builds a new object, so edits to the returned JSON do not reach this token.
		return toJson();
	}
}
