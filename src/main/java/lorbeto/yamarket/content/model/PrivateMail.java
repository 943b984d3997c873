/*
 * Private message model, parsed from JSON and shown through PmailItem. fromJson delegates to
 * parse, which reads createTimeDesc, content, receiverId, isRead and the nested messageUser and
 * then sets all five fields; isFromUser compares the parsed sender's id with a given user id.
 */
package lorbeto.yamarket.content.model;

import android.content.Context;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.adapter.PmailItem;
import lorbeto.yamarket.content.callback.JsonFactory;

/**
 * 私信
 */
public class PrivateMail extends BaseItem  implements JsonFactory {
	/**
	 * Private message. getId is always 0, so messages have no usable id here.
	 */
	private String createTimeDesc;
	private MessageSender messageUser;
	private String content;
  private int receiverId;
  private int isRead;

  @Override
  public int getId() {
    return 0;
  }

  @Override
  public JsonFactory fromJson(JSONObject json) {
    // Returns the same object, filled in place.
    return parse(json);
  }

  public void setCreateTimeDesc(String createTimeDesc){
    this.createTimeDesc = createTimeDesc;
  }

  public void setMessageUser(MessageSender messageUser){
    this.messageUser = messageUser;
  }

  public String getCreateTimeDesc(){
    return this.createTimeDesc;
  }

  @Override
  public lorbeto.yamarket.adapter.BaseItem createView(Context context) {
   // Each call builds a new PmailItem bound to this message.
   return new PmailItem(context, this);
  }

  public PrivateMail parse(JSONObject json) {
      // All keys are read before any field is assigned.
      String _t = JsonHelper.optString(json, "createTimeDesc");
      String _c = JsonHelper.optString(json, "content");
      int rid = JsonHelper.optInt(json, "receiverId");
      int _r = JsonHelper.optInt(json,"isRead");
      // The null check below covers a missing sender.
      JSONObject user = JsonHelper.optObject(json, "messageUser");
      // A fresh MessageSender is used when messageUser is absent, so it is non-null after parse.
      MessageSender _u = new MessageSender();
      if (user != null) {
        _u.parseJson(user); 
      }

      // Every field is assigned on each parse, so a reused object keeps nothing of an earlier
      // message.
      setCreateTimeDesc(_t);
      setContent(_c);
      setRead(_r);
      setMessageUser(_u);
      setReceiverId(rid);
      return this;
  }

    public void setContent(String content){
      this.content = content;
    }

    /**
     * Compares the sender's id to uid. This needs parse to have run first; otherwise messageUser
     * is null and this throws NullPointerException.
     */
    public boolean isFromUser(int uid) {
      MessageSender u = getMessageUser();
      // For example, sender id 12 and uid 12 give true, uid 13 false.
      return u.getId() == uid;
    }

    public MessageSender getMessageUser(){
      return this.messageUser;
    }

    /**
     * receiverId and isRead are written by parse and kept only in their fields.
     */
    public void setReceiverId(int receiverId){
      this.receiverId = receiverId;
    }

    public String getContent(){
      return this.content;
    }

    public void setRead(int isRead){
      this.isRead = isRead;
    }
}
