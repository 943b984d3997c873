/*
 * Fetches system and push notice lists page by page. Both methods put lastId into JSON, plus
 * currentTime and type for push notices, and send without a wait dialog. They use code 10002 for a
 * first page or 10003 when tid is positive, with the same URL for both.
 */
package lorbeto.yamarket.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.yamarket.content.callback.ResponseCallback;

public class NoticeListRequest extends ApiRequest {

  public NoticeListRequest(Context ctx) {
    super(ctx);
  }
 
  public void fetchSystemNotices(ResponseCallback[] callbacks, int tid) {
    JSONObject o = new JSONObject();
    try {
      o.put("lastId", tid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    int taskCode = 10002;
    String url = "api/getSysNoticeList.action";
    
    if (tid > 0) {
      taskCode = 10003;
    }
    
    prepareRequests(callbacks, taskCode, url, o);
    
    sendPrepared(false);
  }
  
  public void fetchPushNotices(ResponseCallback[] callbacks, int tid, int position, long timestamp) {
    JSONObject o = new JSONObject();
    try {
      o.put("lastId", tid);
      // timestamp is sent as currentTime and position as type.
      o.put("currentTime", timestamp);
      o.put("type", position);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    int taskCode = 10002;
    String url = "api/getPushNoticeList.action";
    
    if (tid > 0) {
      taskCode = 10003;
    }
    
    prepareRequests(callbacks, taskCode, url, o);
    
    sendPrepared(false);
  }
}
