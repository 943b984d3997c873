/*
 * Push count record with public fields for notice type, count and a time value, written to JSON by
 * toJson and read back by parseFrom; JSON errors are printed, not thrown.
 */
package lorbeto.yamarket.content.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotice {
  final NotificationList owner;

  public int type;
  public int count;
  public long currentTime;

  public PushNotice(NotificationList root) {
    owner = root;
  }

  /**
   * Keys mirror parseFrom so objects round-trip.
   */
  public JSONObject toJson() {
    JSONObject obj = new JSONObject();
    try {
      obj.put("type", type);
      obj.put("count", count);
      obj.put("currentTime", currentTime);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return obj;
  }

  public void parseFrom(JSONObject json) {
    // Fields are read in order. A failure keeps the values read before it and leaves the rest
    // unchanged.
    try {
      // With "count" missing, type is updated while count and currentTime keep their old values.
      type = json.getInt("type");
      count = json.getInt("count");
      currentTime = json.getLong("currentTime");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
