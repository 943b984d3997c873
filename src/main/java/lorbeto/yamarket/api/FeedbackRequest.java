/*
 * Sends user feedback and error logs. Each method puts the text and a device query string from the
 * app config into JSON, then sends it under task code 10001: feedback with a wait dialog, the
 * error log without one.
 */
package lorbeto.yamarket.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.yamarket.content.callback.ResponseCallback;

public class FeedbackRequest extends ApiRequest {

  public FeedbackRequest(Context ctx) {
    super(ctx);
  }

  public void sendFeedback(ResponseCallback callback, String content) {
    JSONObject params = new JSONObject();
    
    try {
      params.put("message", content);
      // If a put throws, the exception is only printed, and the request still goes out with the
      // fields set so far.
      String device = app.getAppConfig().buildQueryString(app);
      params.put("params", device);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    prepareRequest(callback,
            "api/sendFeedBack.action",
            params);
    
    sendPrepared(true);
  }
  
  public void sendErrorLog(ResponseCallback callback, String content) {
    JSONObject params = new JSONObject();
    try {
      params.put("errorInfo", content);
      String clientInfo = app.getAppConfig().buildQueryString(app);
      params.put("mobileInfo", clientInfo);    
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    prepareRequest(callback, "api/errorLog.action", params);
    
    sendPrepared(false);
  }
}
