/*
 * Models one comment on a slogan. It is filled from JSON with its id, owning slogan id, text,
 * display time and nested user, and createView turns it into a CommentItem row. Each parse
 * overwrites all five values.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.adapter.CommentItem;
import lorbeto.yamarket.content.callback.JsonFactory;

import lorbeto.yamarket.content.model.JsonEntity;

public class Comment extends BaseItem implements JsonFactory {
	private int id;
	private int sloganId;
	private String content;
	private JsonEntity user;
	private String descTime;

  @Override
  public int getId() {
    return id;
  }

	@Override
  public JsonFactory fromJson(JSONObject json) {
	  return parse(json);
  }

	public void setContent(String _c) {
		content = _c;
	}

	public String getContent() {
		return content;
	}

	/** 评论 */
	public Comment parse(JSONObject json) {
      int _id = JsonHelper.optInt(json, "id");
      // The wire key "idOfSlogan" fills sloganId.
      int _sid = JsonHelper.optInt(json, "idOfSlogan");
      String _c = JsonHelper.optString(json, "content");
      String _t = JsonHelper.optString(json, "descTime");

      setId(_id);
      setSloganId(_sid);
      setContent(_c);
      setDescTime(_t);

      // user is always replaced by a fresh JsonEntity, so a reused Comment never keeps a previous
      // author. The nested object goes to parseJson exactly as optObject returns it.
      JSONObject ju = JsonHelper.optObject(json, "user");
      user = new JsonEntity();
      user.parseJson(ju);
  
    	return this;
	}

  @Override
  public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
    return new CommentItem(context, this);
  }

  public void setId(int _id) {
    id = _id;
  }

  public void setDescTime(String _t) {
    descTime = _t;
  }

 public JsonEntity getUser() {
     return user;
 }

 public String getDescTime() {
   return descTime;
 }

 public void setSloganId(int _sid) {
   sloganId = _sid;
 }

}
