/*
 * Holds a video's address and the address of its still image. fromJson fills both fields from a
 * JSON object and returns this, so it can follow the constructor. toJson writes them back under
 * the same keys, "url" and "thumbUrl".
 */
package com.app.media.video.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video attached to a slogan: the address of the video and of its still image. Both are external
 * URLs and are kept as given.
 */
public class Video {
	private String url;
	private String thumbUrl;

	/**
	 * A missing key leaves that field null.
	 */
	public Video fromJson(JSONObject json) {
		url = json.optString("url", null);
		thumbUrl = json.optString("thumbUrl", null);
		return this;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("url", url);
			json.put("thumbUrl", thumbUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getUrl() {
		return url;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}
}
