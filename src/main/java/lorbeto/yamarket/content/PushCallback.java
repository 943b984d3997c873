/*
 * Bridges a network reply to the notifier: when the status is 0 and data is present, the data is
 * parsed as a JSON object into a notice list and shown.
 */
package lorbeto.yamarket.content;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.model.NotificationList;

class PushCallback implements ResponseCallback {

	final PushNotifier notifier;

	PushCallback(PushNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public void onResponse(RequestData request, int statusCode, String message, Object data) {
		if (statusCode == 0 && data != null) {
			NotificationList list = NotificationList.parse((JSONObject)data);
			notifier.showNotices(list);
		}
	}
}
