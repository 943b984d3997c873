/*
 * Handles the reply to the user-account query. If the reply says an account is set, it is parsed
 * into a new BankAccount and shown in the filled-in setting view; otherwise the not-set view
 * appears. A null reply shows only a toast.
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

class DyUserAccountQueryCallback extends ToastResultListener
{
  final DyUserAccount account;
  private final UserRequest request;

  DyUserAccountQueryCallback(DyUserAccount paramDyUserAccount, Context paramContext, UserRequest paramUserRequest)
  {
    super(paramContext);
    this.account = paramDyUserAccount;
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
      // Only a field that reads as true counts as set; if the key is missing, the not-set view is
      // shown.
      if (JsonHelper.optBoolean(paramJSONObject, "isSetAccount"))
      {
        JSONObject localJSONObject = JsonHelper.optObject(paramJSONObject, "userAccount");
        // Each set reply replaces the account's earlier BankAccount, and parsing must finish
        // before fillForm reads the fields.
        this.account.accountInfo = new BankAccount();
        this.account.accountInfo.parseJson(localJSONObject);
        this.account.fillForm();
        this.account.showSettingView();
        return;
      }
      this.account.showNotSettingView();
      return;
    }
    // With a null reply, neither view is changed.
    Toast.makeText(this.account.context, "json is null", Toast.LENGTH_SHORT).show();
  }
}
