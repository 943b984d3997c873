/*
 * Issues app-level requests for the ad space, the client location report and the update check.
 * Each method builds its parameters, prepares a command and sends it at once. checkUpdate wraps
 * its single callback in an array for dispatchUpdateCheck.
 */
package lorbeto.yamarket.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.yamarket.content.callback.ResponseCallback;

public class AppRequest extends ApiRequest {

  public AppRequest(Context ctx) {
    super(ctx);
  }

  public void fetchAdSpace(ResponseCallback callback) {
    JSONObject o = new JSONObject();
    prepareRequest(callback, "api/adSpace.action", o);
    sendPrepared(false);
  }
  
  public void fetchClientRun(ResponseCallback callback, double latitude, double longitude) {
    String url = "api/clientRun.action";
    // The separator depends on whether the base already has a '?'. With latitude 31.2 and
    // longitude 121.5 the URL becomes api/clientRun.action?latitude=31.2&longitude=121.5.
    url = (url.contains("?")) ? url + "&" : url + "?";
    url += "latitude=" + latitude;
    url += "&longitude=" + longitude;
    prepareRequest(callback, url, null);
    sendPrepared(false);
  }
  
  public void checkUpdate(ResponseCallback callback, String version,
          int versionCode, boolean pop)
  {
      ResponseCallback[] callbacks = new ResponseCallback[] { callback };
      dispatchUpdateCheck(callbacks, version, versionCode, pop);
  }
  
  public void dispatchUpdateCheck(ResponseCallback[] callbacks,
          String strVersion, int intVersion, boolean pop)
  {
    JSONObject o = new JSONObject();
    try {
      o.put("versionName", strVersion);
      o.put("versionCode", intVersion);
      
      o.put("UMENG_CHANNEL", app.getAppConfig().getChannel());
      
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    // pop chooses both the task code (20501 or 20502) and whether the wait dialog is shown. The
    // menu check in MainMenuHandler passes true.
    prepareRequests(callbacks, (pop) ? 20501
            : 20502, "api/getUpdate.action", o);
    
    sendPrepared(pop);
  }
}
