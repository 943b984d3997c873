/*
 * Builds network commands and queues them for the request subclasses. dispatch creates a
 * NetworkCommand, stores it in currentTask, attaches the JSON params as one "data" form field and
 * loads the URL. sendPrepared then queues whatever currentTask holds on the dispatcher taken from
 * the application. The constructor casts the context's application object to YAThisApp, so any
 * other application class fails there.
 */
package lorbeto.yamarket.api;

import android.app.ProgressDialog;
import android.content.Context;

import com.melleno.lorbeto.android.R;
import com.melleno.lorbeto.android.YAThisApp;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.command.ContextCommand;
import lorbeto.yamarket.command.NetworkCommand;

/**
 * Holds one NetworkCommand at a time and hands it to the app's event bus. Every dispatch must be
 * followed by sendPrepared, which sends only the latest built task.
 */
public abstract class ApiRequest {
  /**
   * showProgress creates a new dialog on each call, and only the most recent one is kept here for
   * dismissWaitDialog.
   */
  private ProgressDialog progressDialog;
  
  private Context context;
  
  protected YAThisApp app;

  protected ContextCommand requestSender;
  
  private NetworkCommand currentTask;
  
  public ApiRequest(Context ctx) {
    super();
    bindContext(ctx);
  }
  
  private void bindContext(Context ctx) {
    context = ctx;
    app = (YAThisApp) ctx.getApplicationContext();
    requestSender = app.getRequestDispatcher();
  }
  
  private void showProgress(String text) {
    progressDialog = new ProgressDialog(context);
    progressDialog.setMessage(text);
    progressDialog.show();  
  }
  
  private void dispatchSingle(ResponseCallback callback, int what, String url,
          JSONObject params)
  {
    dispatch(new ResponseCallback[] { callback }, what, url, params);
  }
  
  private void dispatch(ResponseCallback[] callbacks, int what, String url,
          JSONObject params)
  {
      // This overwrites any command that was prepared but not yet sent.
      this.currentTask = new NetworkCommand(callbacks, what);
      
      // With null params no data field is attached, which fetchClientRun relies on because it puts
      // its values in the query string instead.
      if (params != null) {
          BasicNameValuePair fieldPair = new BasicNameValuePair("data",
                  params.toString());
  
          currentTask.addParam(fieldPair);
      }
  
      currentTask.load(app, url);
  }
  
  public void showWaitDialog() {
    String waiting = ""
            +app.getText(R.string.dr_waiting);

    showProgress(waiting);
  }
  
  /**
   * All single-callback requests share task code 10001; only prepareRequests lets the caller
   * choose the code.
   */
  public void prepareRequest(ResponseCallback callback,
          String url, JSONObject params)
  {
    dispatchSingle(callback,
    		10001,
            url, params);
  }
  
  /**
   * Sends the current request, optionally showing the wait dialog first.
   */
  public void sendPrepared(boolean waitDialog) {
    if (waitDialog) {
    	showWaitDialog();
    }
    requestSender.enqueueRequest(currentTask);
  }
  
  public void prepareRequests(ResponseCallback[] callbacks, int what,
          String url, JSONObject params)
  {
    dispatch(callbacks, what, url, params);      
  }
  
  public void dismissWaitDialog(){
	  // The null check lets this run even when no dialog was ever shown, since UpdateCheckCallback
	  // calls it on every response.
	  if(progressDialog != null && progressDialog.isShowing()){
		  progressDialog.dismiss();
	  }
  }
  
  
}
