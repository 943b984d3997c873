/*
 * Handles the reply to the user-account query on the withdraw screen. A set account is parsed into
 * the activity's bankAccount and shown. A null reply shows a toast and closes the screen. Every
 * success or error ends with updateState, so the screen's state is checked again whatever the
 * outcome.
 */
package com.melleno.lorbeto.android;

import android.content.Context;
import android.widget.Toast;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.command.ToastResultListener;
import lorbeto.yamarket.api.UserRequest;
import lorbeto.yamarket.content.model.BankAccount;

class DyWithDrawAccountCallback extends ToastResultListener
{
  final DyWithDrawActivity activity;
  private final UserRequest request;

  DyWithDrawAccountCallback(DyWithDrawActivity paramDyWithDrawActivity, Context paramContext, UserRequest paramUserRequest)
  {
    super(paramContext);
    this.activity = paramDyWithDrawActivity;
    this.request = paramUserRequest;
  }

  public void dismissWaitDialog()
  {
    this.request.dismissWaitDialog();
  }

  public void onSuccess(RequestData paramRequestData, String paramString, JSONObject paramJSONObject)
  {
    if (paramJSONObject != null)
    {
      // The whole reply is printed to standard output.
      System.out.println("useraccount==" + paramJSONObject.toString());
      // When isSetAccount does not read as true, no account is shown but the state is still re-checked.
      if (JsonHelper.optBoolean(paramJSONObject, "isSetAccount"))
      {
        JSONObject localJSONObject = JsonHelper.optObject(paramJSONObject, "userAccount");
        // Each set reply replaces the activity's earlier BankAccount, which is parsed before
        // refreshAccountInfo reads it.
        this.activity.bankAccount = new BankAccount();
        this.activity.bankAccount.parseJson(localJSONObject);
        this.activity.refreshAccountInfo();
      }
    }
    else
    {
      JsonHelper.showToast(this.activity.context, "请求用户账户信息失败(json is null)", Toast.LENGTH_SHORT);
      // The activity is finished here, yet updateState below still runs on it.
      this.activity.finish();
    }
    // This is reached on every success path, whether or not an account is set.
    this.activity.updateState();
  }

  /**
   * Base handling runs first, then the state is re-checked and a failure toast shown.
   */
  public void onError()
  {
    // The base error handling runs before the state check and before this screen's own failure
    // toast.
    super.onError();
    this.activity.updateState();
    JsonHelper.showToast(this.activity.context, "请求用户账户信息失败", Toast.LENGTH_SHORT);
  }
}
