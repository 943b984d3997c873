/*
 * Slogan is a reply item that holds its own text and time description and, when present, the post
 * and ad nested under "slgView". It is parsed in place and shown through SloganReplyItem.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.adapter.SloganReplyItem;
import lorbeto.yamarket.content.callback.JsonFactory;

public class Slogan extends BaseItem implements JsonFactory{
	private String content;
	private String descTime;
	private Post post;
	private AdItem ad;
	
	@Override
	public int getId() {
		// Always 0, so slogans cannot be told apart by id.
		return 0;
	}

	@Override
	public JsonFactory fromJson(JSONObject obj) {
		return parseFields(obj);
	}

	
	public void setContent(String content) {
		this.content = content;
	}
	
	public Post getPost() {
		return post;
	}
	
	/**
	 * The post and ad are built only when "slgView" exists; otherwise any earlier post and ad on
	 * this instance stay as they were.
	 */
	public Slogan parseFields(JSONObject object){
		String content=JsonHelper.optString(object, "content");
		setContent(content);
		setDescTime(JsonHelper.optString(object, "descTime"));
		JSONObject post = JsonHelper.optObject(object, "slgView");
		if(post!=null){
			this.post = new Post();
			// Parsing fills the new Post in place, so it is the instance that getPost returns.
			this.post.parseFields(post);
			// The ad sits inside the slgView object, not at the top level.
			JSONObject adItem = JsonHelper.optObject(post, "ad");
			if(adItem!=null){
				ad = new AdItem();
				ad.fromJson(adItem);
			}
		}
		return this;
	}

	@Override
	public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
		return new SloganReplyItem(context, this);
	}

	public void setDescTime(String descTime) {
		this.descTime = descTime;
	}

	public AdItem getAd() {
		return ad;
	}


	public String getContent() {
		return content;
	}


	public String getDescTime() {
		return descTime;
	}

}
