/*
 * Reads a sender through the base entity's readFields; a null object leaves the fields untouched,
 * and the method still returns this.
 */
package lorbeto.yamarket.content.model;

import org.json.JSONObject;

import lorbeto.yamarket.content.model.JsonEntity;

public class MessageSender extends JsonEntity {

	@Override
	public JsonEntity readFields(JSONObject jObj) {
		return this.parseJson(jObj);
	}
	
	public MessageSender parseJson(JSONObject jObj) {
		if(null != jObj){
            super.readFields(jObj);
		}
		return this;
	}
}
