/*
 * WeiboAccount is an abstract base for linked social network accounts. Subclasses supply the type
 * number, icon and display name, and the shared code parses and writes the account fields as JSON.
 * getType drives both the "type" key written by toJson and the avatar URL rule in parseFields.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.content.ContentRequest;
import lorbeto.yamarket.adapter.SnsAccountItem;
import lorbeto.yamarket.content.callback.JsonFactory;

public abstract class WeiboAccount extends BaseItem implements JsonFactory{
	private int userId;
	private String nick;
	private ContentRequest head;
	private String name;
	private String url;
	private String snsUserId;
	private String screenName;
	private String bio;
	
	/**
	 * Starts false and is set to true by parseFields, so a parsed account always reports as bound
	 * until setBound changes it.
	 */
	private boolean bound=false;
	
	/**
	 * Reads only the "type" key and needs no instance. Its value matches getType of a subclass,
	 * for example 1 for WeiboAccountSina.
	 */
	public static int parseType(JSONObject object){
		return JsonHelper.optInt(object, "type");
	}
	
	/**
	 * Writes the type from getType() and a missing head as an empty string. bound, screenName and
	 * bio are not written.
	 */
	private JSONObject buildJson(){
		JSONObject object=new JSONObject();
		try {
			object.put("snsUserId", snsUserId);
			object.put("userId", userId);
			object.put("type", getType());
			object.put("url", url);
			object.put("head", head==null?"":head.getUrl());
			object.put("nick", nick);
			object.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	public abstract Bitmap getIcon(Context context);

	@Override
	public JsonFactory fromJson(JSONObject obj) {
		return parseFields(obj);
	}

	public void setName(String name) {
		this.name=name;
	}

	public void setHead(ContentRequest head) {
		this.head=head;
	}
	
	public void setBound(boolean flag) {
		bound=flag;
	}
	
	public abstract int getType();
	
	/**
	 * Calls getType() on this instance, so it depends on the subclass. Example for type 2: a head
	 * of "a/b" is requested as "a/b/50", while "a/b/50" is left as is, so parsing a second time
	 * does not add the suffix twice.
	 */
	public WeiboAccount parseFields(JSONObject object){
		String snsUserId=JsonHelper.optString(object, "snsUserId");
		int userId=JsonHelper.optInt(object, "userId");
		String url=JsonHelper.optString(object, "url");
		String head=JsonHelper.optString(object, "head");
		
		String name=JsonHelper.optString(object, "name");
		String nick=JsonHelper.optString(object, "nick");
		String imageUrl=head;
		// type 2 avatars are requested with a "/50" suffix
		if(this.getType()==2 && !head.endsWith("/50"))imageUrl=head+"/50";
		setSnsUserId(snsUserId);
		setHead(new ContentRequest(imageUrl));
		setUserId(userId);
		setName(name);
		setNick(nick);
		setUrl(url);
		// Any account built from JSON counts as bound, whatever the object holds.
		setBound(true);
		return this;
	}

	@Override
	public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
		return new SnsAccountItem(context, this);
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public abstract String getDisplayName();

	public void setBio(String bio) {
		this.bio = bio;
	}

	public JSONObject toJson() {
		return buildJson();
	}

	public void setNick(String nick) {
		this.nick=nick;
	}

	public String getName() {
		return name;
	}

	public void setUrl(String url) {
		this.url=url;
	}

	public ContentRequest getHead() {
		return head;
	}
	public void setSnsUserId(String snsUserId) {
		this.snsUserId=snsUserId;
	}

	public boolean isBound() {
		return bound;
	}
	
	public String getNick() {
		return nick;
	}

	public String getUrl() {
		return url;
	}

	public String getSnsUserId() {
		return snsUserId;
	}
}
