/*
 * Handles the result of loading a user's profile. On success with a JSON body, it replaces the
 * activity's userInfo with a fresh User parsed from it and shows it; the follow and unfollow
 * callbacks later adjust that same object. A response without JSON leaves the previous userInfo
 * and display unchanged. Closing the wait dialog closes both the superclass's dialog and the
 * request's.
 */
package com.melleno.lorbeto.android;

import android.content.Context;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.yamarket.content.model.User;
import lorbeto.yamarket.api.UserRequest;
import lorbeto.yamarket.command.ToastResultListener;

class UserInfoLoadCallback extends ToastResultListener
{
	final DrViewUserInfoActivity activity;
	private final UserRequest request;

	UserInfoLoadCallback(DrViewUserInfoActivity activity,
			Context paramContext,
			UserRequest paramUserRequest)
	{
		super(paramContext);
		this.activity = activity;
		this.request = paramUserRequest;
	}
	@Override
	public void dismissWaitDialog()
	{
		super.dismissWaitDialog();
		this.request.dismissWaitDialog();
	}

	@Override
	public void onSuccess(RequestData requestData, String str, JSONObject jsonObject)
	{
		if (jsonObject != null)
		{
			this.activity.userInfo = new User();
			this.activity.userInfo.fromJson(jsonObject);
			this.activity.showUserInfo(this.activity.userInfo);
		}
	}
}
