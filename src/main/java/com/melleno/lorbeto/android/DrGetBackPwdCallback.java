/*
 * Handles the server's reply to a password-recovery request. On success it shows the server's
 * message and closes the activity; other outcomes are left to ToastResultListener.
 */
package com.melleno.lorbeto.android;

import android.content.Context;
import android.widget.Toast;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.yamarket.command.ToastResultListener;
import lorbeto.yamarket.api.UserRequest;

class DrGetBackPwdCallback extends ToastResultListener
{
  final DrGetBackPwdActivity activity;
  private final UserRequest userRequest;

  DrGetBackPwdCallback(DrGetBackPwdActivity paramDrGetBackPwdActivity, Context paramContext, UserRequest paramUserRequest)
  {
    super(paramContext);
    this.activity = paramDrGetBackPwdActivity;
    this.userRequest = paramUserRequest;
  }

  public void dismissWaitDialog()
  {
    // Closes the wait dialog that belongs to the request that started this call.
    this.userRequest.dismissWaitDialog();
  }

  public void onSuccess(RequestData paramRequestData, String paramString, JSONObject paramJSONObject)
  {
    // The toast stays up after the activity finishes.
    Toast.makeText(this.activity, paramString, Toast.LENGTH_LONG).show();
    this.activity.finish();
  }
}
