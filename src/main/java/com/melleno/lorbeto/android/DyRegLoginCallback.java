package com.melleno.lorbeto.android;

import android.content.Context;
import android.content.Intent;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.update.UpdateChecker;
import lorbeto.yamarket.command.ToastResultListener;
import lorbeto.yamarket.api.UserRequest;

/**
 * Handles a successful registration login: runs the update check, then enters the main screen.
 */
class DyRegLoginCallback extends ToastResultListener
{
  final DyRegActivity activity;
  private final UpdateChecker updateChecker;
  private final UserRequest request;

  DyRegLoginCallback(DyRegActivity paramDyRegActivity, Context paramContext, UserRequest paramUserRequest, UpdateChecker paramUpdateChecker)
  {
    super(paramContext);
    this.activity = paramDyRegActivity;
    this.request = paramUserRequest;
    this.updateChecker = paramUpdateChecker;
  }

  /**
   * Dismisses the request this callback was built with.
   */
  public void getItemClass()
  {
    this.request.dismissWaitDialog();
  }

  public void onSuccess(RequestData paramRequestData, String paramString, JSONObject paramJSONObject)
  {
    // The checker must process the response before isUpdated is read below.
    this.updateChecker.handleResponse(paramRequestData, 0, paramString, paramJSONObject);
    if (this.updateChecker.isUpdated())
    {
      Intent localIntent = new Intent(this.activity, YAMainActivity.class);
      this.activity.startActivity(localIntent);
      this.activity.finish();
    }
  }
}
