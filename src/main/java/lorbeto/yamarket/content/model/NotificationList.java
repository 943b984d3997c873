/*
 * Keeps a list of PushNotice entries that is read from and written back to JSON under the single
 * key "notification". Because parse and toJson use the same shape, the output of one can be fed to
 * the other. addNotification grows the list in place.
 */
package lorbeto.yamarket.content.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationList {
  private ArrayList notifications;

  public NotificationList() {
    
  }

  public static NotificationList parse(JSONObject jsonData) {
    NotificationList re = new NotificationList();
    try {
      // getJSONArray throws when "notification" is missing. The list is stored only after the
      // loop, so one bad entry leaves the returned object's notifications null.
      JSONArray stats = jsonData.getJSONArray("notification");
      ArrayList as = new ArrayList();
      for (int i = 0, s = stats.length(); i < s; i++) {
        JSONObject json = stats.getJSONObject(i);
        PushNotice ns = re.newNotification();
        ns.parseFrom(json);
        as.add(ns);
      }
      re.setNotifications(as);
      return re;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return re;
  }

  public JSONObject toJson() {
    JSONArray array = new JSONArray();
    // With no list, the output still carries "notification" as an empty array.
    if (notifications != null) {
      for (int i = 0, s = notifications.size(); i < s; i++) {
        PushNotice nts = (PushNotice)notifications.get(i);
        JSONObject item = nts.toJson();
        array.put(item);
      }
    }

    JSONObject obj = new JSONObject();
    try {
      obj.put("notification", array);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return obj;
  }

  public void setNotifications(ArrayList as) {
    this.notifications = as;
  }

  public void addNotification(PushNotice notification) {
    // Null entries are ignored, and the list is created on the first add.
    if (notification != null) {
      if (notifications == null) {
        notifications = new ArrayList();
      }
      notifications.add(notification);
    }
  }

  public ArrayList getNotifications() {
    return notifications;
  }

  public PushNotice newNotification() {
    return new PushNotice(this);
  }

}
