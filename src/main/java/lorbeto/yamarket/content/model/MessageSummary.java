/*
 * Summarises one private-message contact: unread and total message counts, the contact user and
 * the latest message. It is parsed from JSON and shown as a PrivateMailContactItem row. After
 * parse, both nested objects are always present.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.adapter.PrivateMailContactItem;
import lorbeto.yamarket.content.callback.JsonFactory;

public class MessageSummary extends BaseItem  implements JsonFactory {
	private int unreadCount;
	private MessageSender messageUser;
	private PrivateMail lastMessage;
	private int messageCount;

	@Override
  public int getId() {
    return 0;
  }

	@Override
  public JsonFactory fromJson(JSONObject json) {
	  return parse(json);
  }

	public void setLastMessage(PrivateMail m) {
		lastMessage = m;
	}

	public void setMessageUser(MessageSender u) {
		messageUser = u;
	}

	public MessageSender getMessageUser() {
		return messageUser;
	}

  /**
   * 私信联系人
   */
  public MessageSummary parse(JSONObject json) {
      // The wire keys are spelled "unReadeCount" and "messCount", and lookups must match them
      // exactly.
      int _uc = JsonHelper.optInt(json, "unReadeCount");
      int _mc = JsonHelper.optInt(json, "messCount");
      setUnreadCount(_uc);
      setMessageCount(_mc);

      JSONObject user = JsonHelper.optObject(json, "messageUser");
      // A fresh MessageSender is created on each call and filled only when "messageUser" exists.
      // So getMessageUser never returns null after parse, even for a reused summary.
      MessageSender _u = new MessageSender();
      if (user != null) {
        _u.parseJson(user); 
      }
      setMessageUser(_u);

      JSONObject lm = JsonHelper.optObject(json, "lastMessage");
      // Likewise, lastMessage is always a new PrivateMail, left empty when "lastMessage" is
      // absent, so callers can read it without a null check.
      PrivateMail _m = new PrivateMail();
      if (lm != null) {
        // Goes through PrivateMail.parse directly, so the same key rules as a single message apply.
        _m.parse(lm); 
      }
      setLastMessage(_m);
      return this;
  }

  @Override
  public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
    return new PrivateMailContactItem(context, this);
  }

   public void setMessageCount(int messageCount){
     this.messageCount = messageCount;
   }

   public PrivateMail getLastMessage(){
     return this.lastMessage;
   }

   public void setUnreadCount(int unreadCount){
     this.unreadCount = unreadCount;
   }

   public int getMessageCount(){
     return this.messageCount;
   }

   public int getUnreadCount(){
     return this.unreadCount;
   }
}
