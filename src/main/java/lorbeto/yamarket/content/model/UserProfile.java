/*
 * A MessageSender whose JSON sits one level down under "user". parse unwraps that object and hands
 * it to the inherited parser, and createView shows it as a FansItem.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.adapter.FansItem;
import lorbeto.yamarket.content.callback.JsonFactory;

/** 人才的联系人信息 */
public class UserProfile extends MessageSender implements JsonFactory {

	@Override
	public JsonFactory fromJson(JSONObject json) {
		return parse(json);
	}

	/** 人才的联系人信息 */
	public UserProfile parse(JSONObject json) {
	  JSONObject user = JsonHelper.optObject(json, "user");
	  if (user != null) {
	    super.parseJson(user);
	  }
	  return this;
  }

  @Override
  public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
    return new FansItem(context, this);
  }

  /**
   * Overriding parseJson makes any call through MessageSender expect the wrapped shape {"user":
   * {...}}. The super call in parse reaches the inherited parser directly, so there is no
   * recursion.
   */
  @Override
  public MessageSender parseJson(JSONObject json) {
    return parse(json);
  }
}
