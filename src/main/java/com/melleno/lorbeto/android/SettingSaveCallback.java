/*
 * Handles the result of saving a social account binding. The JSON body's type field selects the
 * account class from the factory. The account fills itself from the same object and is stored on
 * the current user under its social user id. The settings screen then reloads its account list and
 * refreshes the view, in that order. A response without JSON changes nothing.
 */
package com.melleno.lorbeto.android;

import android.content.Context;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.sns.SnsAuthFactory;
import lorbeto.yamarket.content.model.WeiboAccount;
import lorbeto.yamarket.api.UserRequest;
import lorbeto.yamarket.command.ToastResultListener;

class SettingSaveCallback extends ToastResultListener
{

	final DrSnsSettingActivity activity;
	private final UserRequest request;

	SettingSaveCallback(DrSnsSettingActivity paramDrSnsSettingActivity, Context paramContext, UserRequest paramUserRequest)
	{
		super(paramContext);
		this.activity = paramDrSnsSettingActivity;
		this.request = paramUserRequest;
	}

	@Override
	public void dismissWaitDialog()
	{
		// Only the request's wait dialog is closed here; the superclass's dismissWaitDialog is not
		// called.
		this.request.dismissWaitDialog();
	}

	@Override
	public void onSuccess(RequestData requestData, String str, JSONObject jsonObject)
	{
		if (jsonObject != null)
        {
          WeiboAccount weiboAccount = SnsAuthFactory.createAccount(JsonHelper.optInt(jsonObject, "type"));
          weiboAccount.parseFields(jsonObject);
          this.activity.app.getUserManager().getUser().putSnsAccount(weiboAccount.getSnsUserId(), weiboAccount);
          this.activity.loadAccountList();
          this.activity.refreshList();
        }
	}
}
