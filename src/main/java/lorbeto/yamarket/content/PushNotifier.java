/*
 * Polls a server for new push notices and shows them as system notifications, keeping per-type
 * state in preferences. refreshIfDue calls fetchNotices at most once per interval. requestNotices
 * sends the saved notices for types 1 and 2, and PushCallback hands the reply to showNotices. Each
 * notification carries its notice as JSON under "newNotification", which hasNoticeOfType and
 * handleNoticeBundle read back. Saving a notice stores it under a per-type key and re-arms sound
 * and vibration for that type.
 */
package lorbeto.yamarket.content;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melleno.lorbeto.android.R;
import com.melleno.lorbeto.android.YASplashActivty;
import com.share.android.ChangeNotifier;
import com.share.android.PreferenceUtils;
import com.share.net.RequestDispatcher;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.command.NetworkCommand;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.model.PushNotice;
import lorbeto.yamarket.content.model.NotificationList;

public class PushNotifier {

    /**
     * Poll interval of 1000 * 60 * 5 = 300000 ms, which is five minutes.
     */
    private long refreshInterval = 1000 * 60 * 5;
    private RequestDispatcher client;
    private ChangeNotifier store;
    private Context context;
    private long lastRefreshTime;
    private NotificationManager notificationManager;
    /**
     * Set when a type-1 or type-2 notification is shown and cleared by saveNotice for that type;
     * while set, later notices of that type come without sound or vibration.
     */
    private boolean activityNotified;
    private boolean messageNotified;
    private boolean newAdTabPending;
    private boolean enabled;

    public PushNotifier(Context context, RequestDispatcher client) {
        super();
        this.context = context;
        this.client = client;
        this.store = new ChangeNotifier();
        this.notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Backdates the last refresh so the first poll is due about 30 seconds after construction:
        // with now = T, last = T - 300000 + 30000, so now - last exceeds 300000 only after more
        // than 30000 ms.
        lastRefreshTime = System.currentTimeMillis() - refreshInterval + 30 * 1000;
        this.setEnabled(true);
    }

    public static PushNotice loadNotice(Context context, int type) {
        // Stored notices are keyed by type; for example, type 2 is kept under SHARE_PUSH_OBJECT_2.
        String notice = PreferenceUtils.getPreference(context,"SHARE_PUSH_OBJECT_" + type);
        if (notice != null && notice.length() > 0) {
            try {
                JSONObject object = new JSONObject(notice);
                PushNotice n = new NotificationList().newNotification();
                n.parseFrom(object);
                return n;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A missing, empty or unparseable stored value gives a fresh notice of the requested type,
        // with count and time at zero.
        PushNotice n = new NotificationList().newNotification();
        n.type = type;
        n.count = 0;
        n.currentTime = 0;
        return n;
    }

    public void saveNotice(PushNotice notice) {
        // Persisting a notice re-arms alerting for its type, so the next shown notice of that type
        // sounds and vibrates again; other types leave both flags unchanged.
        PreferenceUtils.putPreference(context, "SHARE_PUSH_OBJECT_" + notice.type, notice.toJson().toString());
        switch (notice.type) {
            case 1:
                activityNotified = false;
                break;
            case 2:
                messageNotified = false;
                break;
        }
    }

    private void requestNotices(ResponseCallback callback) {
        NetworkCommand command = new NetworkCommand(callback, 0);
        command.load(context, "api/fetchNewPushNotice.action");
        NotificationList list = new NotificationList();
        // The request reports the saved notices for types 1 and 2 as one JSON list in the data
        // parameter.
        list.addNotification(loadNotice(this.context, 1));
        list.addNotification(loadNotice(this.context, 2));
        command.addParam(new BasicNameValuePair("data", list.toJson().toString()));
        this.client.enqueueRequest(command);
    }

    public static boolean hasNoticeOfType(Bundle data, int type) {
        if (data != null) {
            String str = data.getString("newNotification");
            if (str != null) {
                try {
                    JSONObject obj = new JSONObject(str);
                    // Returns true only when the extra parses as JSON and its type field equals
                    // the requested type; a missing extra or bad JSON gives false.
                    int type0 = JsonHelper.optInt(obj, "type");
                    return (type == type0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public void refreshIfDue() {
        long now = System.currentTimeMillis();
        // Disabling stops only this timed path, because a direct call to fetchNotices still sends
        // a request; lastRefreshTime moves only when a fetch starts.
        if (this.enabled && (now - this.lastRefreshTime) > this.refreshInterval) {
            fetchNotices();
            this.lastRefreshTime = now;
        }
    }

    public void handleNoticeBundle(Bundle data) {
        if (data != null) {
            String str = data.getString("newNotification");
            try {
                JSONObject obj = new JSONObject(str);
                PushNotice n = new NotificationList().newNotification();
                // Parses the notice carried by a notification intent and saves it, which also
                // clears the notified flag for its type.
                n.parseFrom(obj);
                saveNotice(n);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void showNotices(NotificationList list) {
        long when = System.currentTimeMillis();
        if (list != null) {
            for (int i = 0, ii = list.getNotifications().size(); i < ii; ++i) {
                Intent intent = null;
                String title = null;
                String message = null;
                Notification notification = null;
                PushNotice n = (PushNotice) list.getNotifications().get(i);
                boolean shouldVibrate = false;
                // Only types 1 and 2 with a positive count build a notification; any other notice
                // leaves intent null and is skipped.
                if (n.type == 1
                        && n.count > 0) {
                    shouldVibrate = !this.activityNotified;
                    title = "新活动提示";
                    notification = new Notification(R.drawable.icon, "新活动提示", when);
                    message = "悦享又发布了" + String.valueOf(n.count) + "个新活动啦！";
                    intent = new Intent(this.context, YASplashActivty.class);
                    activityNotified = true;
                } else if (n.type == 2
                        && n.count > 0) {
                    shouldVibrate = !this.messageNotified;
                    title = "新消息";
                    notification = new Notification(R.drawable.icon, "新消息", when);
                    message = "有" + String.valueOf(n.count) + "个悦享新消息！";
                    intent = new Intent(this.context, YASplashActivty.class);
                    messageNotified = true;
                }
                if (intent != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("newNotification", n.toJson().toString());
                    intent.putExtras(bundle);
                    // The long and the int are added before the string join, so a time of 5000
                    // with i = 1 gives the action "5001". A distinct action stops the intent from
                    // matching an earlier PendingIntent, which with flags 0 would be reused with
                    // its old extras.
                    intent.setAction(System.currentTimeMillis() + i + "");
                    PendingIntent pending = PendingIntent.getActivity(this.context, 0, intent, 0);
                    notification.setLatestEventInfo(this.context, title, message, pending);
                    if (shouldVibrate) {
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        notification.vibrate = new long[]{0, 150L};
                    }
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                    notification.number = n.count;
                    // The notice type serves as the notification id, so a new notice replaces the
                    // one already shown for its type.
                    this.notificationManager.notify(n.type, notification);
                }
            }
        }
    }

    public void fetchNotices() {
        this.requestNotices(new PushCallback(this));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setNewAdTabPending(boolean pending) {
        this.newAdTabPending = pending;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public boolean isNewAdTabPending() {
        return newAdTabPending;
    }
}
