/*
 * Issues follow, message and social-list requests. Follow, unfollow and send message use the
 * single-callback path with code 10001 and show the wait dialog. List fetches take a callback
 * array and send lastId without a dialog, using 10002 for a first page or 10003 when last is
 * positive.
 */
package lorbeto.yamarket.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.yamarket.content.callback.ResponseCallback;

public class SocialRequest extends ApiRequest {

	public SocialRequest(Context ctx) {
		super(ctx);
	}

	public void followUser(ResponseCallback callback, int senderId, int receiverId) {
		JSONObject o = new JSONObject();
		try {
			o.put("userId", senderId);
			o.put("followerId", receiverId); //followerId = receiver 's id
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prepareRequest(callback, "api/addFollower.action", o);
		// This class never dismisses the wait dialog it shows; closing it needs a call to
		// dismissWaitDialog on this request.
		sendPrepared(true);
	}

	public void sendMessage(ResponseCallback callback, int receiverId, String msg) {
		JSONObject o = new JSONObject();
		try {
			o.put("receiverId", receiverId);
			o.put("content", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prepareRequest(callback, "api/writeAMessage.action", o);
		sendPrepared(true);
	}

	/**
	 * last is the id of the last loaded entry. For example, last 0 requests the first page with
	 * code 10002, and last 42 requests the following page with 10003.
	 */
	public void fetchMessageUsers(ResponseCallback[] callbacks, int last) {
		JSONObject o = new JSONObject();
		try {
			o.put("lastId", last);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final int taskType = (last > 0) ? 
				10003 : 10002;
		prepareRequests(callbacks, taskType, "api/getAllMessUserList.action", o);
		sendPrepared(false);
	}

	/**
	 * The userId of the user whose list is shown goes with every page, so the list of any user can
	 * be paged, not only the current one.
	 */
	public void fetchFans(ResponseCallback[] callbacks, int last, int userId) {
		JSONObject o = new JSONObject();
		try {
			o.put("lastId", last);
			o.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final int taskType = (last > 0) ? 
				10003 : 10002;
		prepareRequests(callbacks, taskType, "api/getFansList.action", o);
		sendPrepared(false);
	}

	/**
	 * This uses the same userId and followerId mapping as followUser, but against cancelFollower,
	 * and also shows the wait dialog.
	 */
	public void unfollowUser(ResponseCallback callback, int senderId, int receiverId) {
		JSONObject o = new JSONObject();
		try {
			o.put("userId", senderId);
			o.put("followerId", receiverId); //followerId = receiver 's id
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prepareRequest(callback, "api/cancelFollower.action", o);
		sendPrepared(true);		
	}

	public void fetchFollowing(ResponseCallback[] callbacks, int last, int userId) {
		JSONObject o = new JSONObject();
		try {
			o.put("lastId", last);
			o.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final int taskType = (last > 0) ? 
				10003 : 10002;
		prepareRequests(callbacks, taskType, "api/getFollowList.action", o);
		sendPrepared(false);		
	}

	/**
	 * fId is sent unchanged beside lastId, and paging follows the same last rule as the other
	 * lists.
	 */
	public void fetchMessages(ResponseCallback[] callbacks, int last, int fId) {
		JSONObject o = new JSONObject();
		try {
			o.put("lastId", last);
			o.put("fId", fId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final int taskType = (last > 0) ? 
				10003 : 10002;
		prepareRequests(callbacks, taskType, "api/getAllMessList.action", o);
		sendPrepared(false);
	}
	

}
