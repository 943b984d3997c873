/*
 * Holds one entry of a publishing list: the publishing user, a display time string and the
 * snsTypeName text. It is parsed from JSON and shown as a TranspondItem row. Each parse overwrites
 * all three values.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.adapter.TranspondItem;
import lorbeto.yamarket.content.callback.JsonFactory;

public class PublishRecord extends BaseItem implements JsonFactory {
    private MessageSender pubUser;
    private String descTime;
    private String snsTypeName;

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public JsonFactory fromJson(JSONObject json) {
      return parse(json);
    }

    /** 联系人信息 （转发列表用） */
    public PublishRecord parse(JSONObject json) {
      String _d = JsonHelper.optString(json, "descTime");
      String _n = JsonHelper.optString(json, "snsTypeName");

      setDescTime(_d);
      setSnsTypeName(_n);

      JSONObject user = JsonHelper.optObject(json, "pubUser");
      // pubUser is always a fresh MessageSender, filled only when "pubUser" is present. So
      // getPubUser is non-null after parse, and a reused record never keeps an earlier user.
      MessageSender _u = new MessageSender();
      if (user != null) {
        _u.parseJson(user);
      }
      setPubUser(_u);
      return this;
    }

    public void setDescTime(String _t) {
        descTime = _t;
    }

    public void setPubUser(MessageSender _u) {
     pubUser = _u;
    }

    public MessageSender getPubUser() {
        return pubUser;
    }

    @Override
    public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
      return new TranspondItem(context, this);
    }

    public void setSnsTypeName(String _n) {
      snsTypeName = _n;
    }

    public String getDescTime() {
      return descTime;
    }

    public String getSnsTypeName() {
      return snsTypeName;
    }
}
