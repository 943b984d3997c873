/*
 * Notice model parsed from JSON and displayed through NoticeItem. fromJson delegates to parseJson,
 * which reads content, availableTimeDesc, title, read and the nested sender into locals and only
 * then writes them through the setters, returning this. The public setters can also change any
 * field later, e.g. setRead(true).
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.adapter.NoticeItem;
import lorbeto.yamarket.content.callback.JsonFactory;

/**
 * A message with its sender. getId always returns 0.
 */
public class SystemNotice extends BaseItem implements JsonFactory {

	private MessageSender sender;
	private String title;
	private String content;
	private String availableTimeDesc;
	/**
	 * Boolean here, where PrivateMail keeps its read state as an int.
	 */
	private boolean read;
    
	
	public MessageSender getSender() {
		return sender;
	}

	public void setSender(MessageSender sender) {
		this.sender = sender;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getAvailableTimeDesc() {
		return availableTimeDesc;
	}
	
	public void setAvailableTimeDesc(String availableTimeDesc) {
		this.availableTimeDesc = availableTimeDesc;
	}
	
	public boolean isRead() {
		return read;
	}
	
	public void setRead(boolean read) {
		this.read = read;
	}

	@Override
	public int getId() {
		return 0;
	}

	@Override
	public JsonFactory fromJson(JSONObject jObj) {
        // Returns this same object after parsing, so the JsonFactory result and the receiver are
        // one instance.
        return this.parseJson(jObj);
	}
	
	/**
	 * A MessageSender is always set, left unparsed when "sender" is missing. Fields absent from
	 * the JSON are overwritten with JsonHelper's defaults.
	 */
	public SystemNotice parseJson(JSONObject jObj) {
		String content = JsonHelper.optString(jObj, "content");
		String availableTimeDesc = JsonHelper.optString(jObj, "availableTimeDesc");
		String title = JsonHelper.optString(jObj, "title");
		boolean read = JsonHelper.optBoolean(jObj, "read");
		
		JSONObject senderObject = JsonHelper.optObject(jObj, "sender");
		// Built even without a "sender" key, so getSender does not return null after a parse.
		MessageSender sender = new MessageSender();
		if (senderObject != null)
		  sender.parseJson(senderObject);
		

		// The locals share the fields' names, so the writes go through the setters.
		this.setContent(content);
		this.setTitle(title);
		this.setAvailableTimeDesc(availableTimeDesc);
		this.setRead(read);
        this.setSender(sender);
		
		
		return this;	
    }

	@Override
	public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
		// Messages are shown as NoticeItem views.
		return new NoticeItem(context, this);
	}
	
}
