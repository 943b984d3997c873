/*
 * Builds ad-list requests. fetchAds and fetchHotAds both call fetchAdsByOrder, with order type 1
 * or 2. That method puts lastId and order_type into JSON, picks the task code and URL, then
 * prepares and sends the command without a wait dialog.
 */
package lorbeto.yamarket.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.yamarket.content.callback.ResponseCallback;

public class AdRequest extends ApiRequest {

  public AdRequest(Context ctx) {
    super(ctx);
  }

  public void fetchAds(ResponseCallback[] callbacks, int tid) {
    fetchAdsByOrder(callbacks, tid, 1);
  }

  public void fetchAdsByOrder(ResponseCallback[] callbacks, int tid, int type) {
    JSONObject o = new JSONObject();
    try {
      o.put("lastId", tid);
      
      o.put("order_type", type);
      
    } catch (JSONException e) {
      e.printStackTrace();
    }

    final String url;
    final int taskCode;

    // A positive tid pages past already loaded ads. For example, tid 57 uses code 10003 and
    // adsMore.action, while tid 0 or below asks for the first page with code 10002 and ads.action.
    if (tid > 0) {
      taskCode = 10003;
      url = "api/adsMore.action?";
    } else {
      taskCode = 10002;
      url = "api/ads.action?";
    }

    prepareRequests(callbacks, taskCode, url, o);

    sendPrepared(false);
  }
  
  public void fetchHotAds(ResponseCallback[] callbacks, int tid) {
    fetchAdsByOrder(callbacks, tid, 2);
  }
  

}
