/*
 * User summary parsed from JSON. parseJson guards against null and calls readFields, which reads
 * four keys and builds the avatar request from JsonHelper.toImageUrl of profilePicture; both
 * return this so calls can chain.
 */
package lorbeto.yamarket.content.model;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.ContentRequest;

/**
 * Short summary of a user (id, nickname, avatar, description) as nested in list items: the
 * sender of a message or notice, the author of a comment, a fan.
 */
public class JsonEntity extends BaseItem {
	private int id;
	private String nickname;
	/**
	 * Starts as a ContentRequest, so getAvatar is non-null before any parse.
	 */
	private ContentRequest avatar = new ContentRequest("");
	private String description;

	public JsonEntity() {
	}

	@Override
	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public ContentRequest getAvatar() {
		return avatar;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Reads id, nickName, profilePicture and myDesc into this object. It does not go through
	 * parseJson, which subclasses override to call back here.
	 */
	public JsonEntity readFields(JSONObject jObj) {
		id = JsonHelper.optInt(jObj, "id");
		nickname = JsonHelper.optString(jObj, "nickName");
		// A new ContentRequest replaces the old one on each read rather than being updated.
		avatar = new ContentRequest(JsonHelper.toImageUrl(JsonHelper.optString(jObj, "profilePicture")));
		description = JsonHelper.optString(jObj, "myDesc");
		return this;
	}

	/**
	 * A null input leaves the object unchanged but still returns it.
	 */
	public JsonEntity parseJson(JSONObject jObj) {
		if (null != jObj) {
			readFields(jObj);
		}
		return this;
	}
}
