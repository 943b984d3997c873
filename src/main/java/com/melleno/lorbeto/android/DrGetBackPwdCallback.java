package com.melleno.lorbeto.android;

import android.content.Context;
import android.widget.Toast;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.yamarket.command.ToastResultListener;
import lorbeto.yamarket.api.UserRequest;

/**
 * After the reset request succeeds, shows the server message and closes the screen.
 */
class DrGetBackPwdCallback extends ToastResultListener
{
  final DrGetBackPwdActivity activity;
  private final UserRequest listener;

  DrGetBackPwdCallback(DrGetBackPwdActivity paramDrGetBackPwdActivity, Context paramContext, UserRequest paramUserRequest)
  {
    super(paramContext);
    this.activity = paramDrGetBackPwdActivity;
    this.listener = paramUserRequest;
  }

  public void dismissWaitDialog()
  {
    this.listener.dismissWaitDialog();
  }

  public void onSuccess(RequestData paramRequestData, String paramString, JSONObject paramJSONObject)
  {
    // 1 is Toast.LENGTH_LONG; the toast stays up after the activity finishes.
    Toast.makeText(this.activity, paramString, 1).show();
    this.activity.finish();
  }
}
