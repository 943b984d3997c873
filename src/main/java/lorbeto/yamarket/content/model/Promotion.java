/*
 * Promotion is a plain text notice item that keeps its title, content, availability text and new
 * flag as strings and an int taken from one JSON object.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.adapter.PromotionItem;
import lorbeto.yamarket.content.callback.JsonFactory;

/**
 * List item for a promotion notice. Parsing fills this same instance, and the item is shown
 * through PromotionItem.
 */
public class Promotion extends BaseItem implements JsonFactory{
	private String content;
	private int isNew;
	private String title;
	private String availableTimeDesc;
	@Override
	public int getId() {
		// Every promotion reports id 0, so the id cannot tell promotions apart.
		return 0;
	}

	@Override
	public JsonFactory fromJson(JSONObject obj) {
		return parseFields(obj);
	}

	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getContent() {
		return content;
	}
	
	/**
	 * Each call overwrites all four fields from the object and returns this instance, which
	 * fromJson passes on.
	 */
	public Promotion parseFields(JSONObject object){
		String content=JsonHelper.optString(object, "content");
		String availableTimeDesc=JsonHelper.optString(object, "availableTimeDesc");
		String title=JsonHelper.optString(object, "title");
		setContent(content);
		setTitle(title);
		setAvailableTimeDesc(availableTimeDesc);
		// isNew is kept as the raw int from the "isNew" key rather than turned into a boolean.
		this.setIsNew(JsonHelper.optInt(object, "isNew"));
		return this;
	}

	@Override
	public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
		return new PromotionItem(context, this);
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setAvailableTimeDesc(String availableTimeDesc) {
		this.availableTimeDesc = availableTimeDesc;
	}

	public String getAvailableTimeDesc() {
		return availableTimeDesc;
	}

	public int getIsNew() {
		return isNew;
	}

}
