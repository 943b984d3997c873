/*
 * Takes the balance reply on the withdraw screen and saves it in the user manager, then shows the
 * server's message. A null reply does nothing at all.
 */
package com.melleno.lorbeto.android;

import android.content.Context;
import android.widget.Toast;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.command.ToastResultListener;
import lorbeto.yamarket.api.UserRequest;

class DyWithDrawBalanceCallback extends ToastResultListener
{
  final DyWithDrawActivity activity;
  private final UserRequest request;

  DyWithDrawBalanceCallback(DyWithDrawActivity paramDyWithDrawActivity, Context paramContext, UserRequest paramUserRequest)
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
      // Missing fields are read through JsonHelper.optDouble instead of failing outright.
      double d1 = JsonHelper.optDouble(paramJSONObject, "reserved");
      double d2 = JsonHelper.optDouble(paramJSONObject, "deposit");
      JsonHelper.optDouble(paramJSONObject, "applyCash");
      // Arguments go in the order reserved, then deposit.
      this.activity.app.getUserManager().updateBalance(d1, d2);
      // The server's message is shown as a long toast only after the balance is stored.
      JsonHelper.showToast(this.activity.context, paramString, Toast.LENGTH_LONG);
    }
  }
}
