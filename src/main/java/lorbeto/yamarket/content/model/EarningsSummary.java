/*
 * Holds one entry of an earnings ranking: the earnings text and the user it belongs to. It is
 * parsed from JSON and shown as a TalentItem.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.adapter.TalentItem;
import lorbeto.yamarket.content.callback.JsonFactory;

/** 收入榜 */
public class EarningsSummary extends BaseItem implements JsonFactory  {
	private String earnings;
	private MessageSender user;

	@Override
  public int getId() {
    return 0;
  }

	@Override
  public JsonFactory fromJson(JSONObject json) {
	  return parse(json);
  }

	public void setEarnings(String _earnings) { 
		earnings = _earnings;
	}

	public void setUser(MessageSender _u) {
		user = _u;
	}

 public MessageSender getUser() {
     return user;
 }

	/** 收入榜 */
	public EarningsSummary parse(JSONObject json) {
			// earnings is kept as a string, exactly as read.
			String _earnings = JsonHelper.optString(json, "earnings");
      setEarnings(_earnings);
			JSONObject user = JsonHelper.optObject(json, "user");
		  // user is always a fresh MessageSender, left unfilled when the "user" object is missing.
		  // So getUser never returns null after parse.
		  MessageSender _u = new MessageSender();
      if (user != null) {
        _u.parseJson(user); 
      }
			setUser(_u);
			return this;
	}

  @Override
  public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
    return new TalentItem(context, this);
  }

  public String getEarnings() {
    return earnings;
  }

}
