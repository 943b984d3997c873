/*
 * Finishes registration by logging the new user in. The handler is supplied by the caller and
 * processes the reply; if it reports an update, the main screen opens and the registration
 * activity closes.
 */
package com.melleno.lorbeto.android;

import android.content.Context;
import android.content.Intent;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.update.LoginResponseHandler;
import lorbeto.yamarket.command.ToastResultListener;
import lorbeto.yamarket.api.UserRequest;

/**
 * Handles a successful registration login: loads the new user, then enters the main screen.
 */
class DyRegLoginCallback extends ToastResultListener
{
  final DyRegActivity activity;
  /**
   * The handler is supplied by the caller rather than created here, so its isUpdated result
   * reflects this reply together with any earlier use of it.
   */
  private final LoginResponseHandler loginHandler;
  private final UserRequest request;

  DyRegLoginCallback(DyRegActivity paramDyRegActivity, Context paramContext, UserRequest paramUserRequest, LoginResponseHandler paramLoginHandler)
  {
    super(paramContext);
    this.activity = paramDyRegActivity;
    this.request = paramUserRequest;
    this.loginHandler = paramLoginHandler;
  }

  public void dismissWaitDialog()
  {
    // Closes the wait dialog of the request that started this call.
    this.request.dismissWaitDialog();
  }

  public void onSuccess(RequestData paramRequestData, String paramString, JSONObject paramJSONObject)
  {
    // The handler must process the response before isUpdated is read below.
    this.loginHandler.handleResponse(paramRequestData, 0, paramString, paramJSONObject);
    // If isUpdated is false, the registration screen stays open.
    if (this.loginHandler.isUpdated())
    {
      Intent localIntent = new Intent(this.activity, YAMainActivity.class);
      this.activity.startActivity(localIntent);
      this.activity.finish();
    }
  }
}
