/*
 * Handles the server's reply after a third-party login. The platform type, open id and secret
 * given to the constructor are kept in case the account still needs registration. Code 10201 turns
 * them into a token and opens registration. A success passes the reply to a new
 * LoginResponseHandler and opens the main screen only if that handler reports an update.
 */
package com.melleno.lorbeto.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.sns.auth.data.SnsToken;
import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.update.LoginResponseHandler;
import lorbeto.yamarket.command.ToastResultListener;
import lorbeto.yamarket.api.UserRequest;

/**
 * Third-party login result: unbound accounts go to registration, success enters main after the
 * user is loaded.
 */
class DrLoginThirdPartyCallback extends ToastResultListener
{
  final DrLoginActivity activity;
  private final UserRequest userRequest;
  /**
   * The three token values are kept only to build the SnsToken handed to registration when the
   * response code is 10201.
   */
  private final int platformType;
  private final String openId;
  private final String accessSecret;
  
  DrLoginThirdPartyCallback(DrLoginActivity paramDrLoginActivity, Context paramContext, UserRequest paramUserRequest, int platformType, String openId, String accessSecret)
  {
    super(paramContext);
    this.activity = paramDrLoginActivity;
    this.userRequest = paramUserRequest;
    this.platformType = platformType;
    this.openId = openId;
    this.accessSecret = accessSecret;
  }

  public void dismissWaitDialog()
  {
    this.userRequest.dismissWaitDialog();
  }

  /**
   * Codes other than 10201 get the base method's toast.
   */
  public void showErrorToast(RequestData paramRequestData, int paramInt, String paramString, JSONObject paramJSONObject)
  {
    // 10201: third-party account not bound yet, continue to registration
    if (paramInt == 10201)
    {
      // Registration gets the token as a JSON string under the key "snsToken", not as an object.
      Bundle localBundle = new Bundle();
      SnsToken localSnsToken = new SnsToken();
      localSnsToken.setPlatformType(this.platformType);
      localSnsToken.setOpenId(this.openId);
      localSnsToken.setAccessSecret(this.accessSecret);
      localBundle.putString("snsToken", localSnsToken.toJson().toString());
      this.activity.openRegister(localBundle);
    }
    else
    {
      super.showErrorToast(paramRequestData, paramInt, paramString, paramJSONObject);
    }
  }

  public void onSuccess(RequestData paramRequestData, String paramString, JSONObject paramJSONObject)
  {
    // A new handler takes each response with a fixed status of 0.
    LoginResponseHandler localLoginHandler = new LoginResponseHandler(this.activity.context);
    localLoginHandler.handleResponse(paramRequestData, 0, paramString, paramJSONObject);
    // If the handler reports no update, the login screen stays open and no screen change happens.
    if (localLoginHandler.isUpdated())
    {
      // Both the intent and the finish act on the login activity, so the back button will not
      // return to it.
      Intent localIntent = new Intent(this.activity.context, YAMainActivity.class);
      this.activity.startActivity(localIntent);
      this.activity.finish();
    }
  }
}
