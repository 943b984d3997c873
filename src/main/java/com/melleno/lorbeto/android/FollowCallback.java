/*
 * Handles the result of a follow request on a user's profile screen. On success it marks the
 * profile as followed and raises the shown fan count by one locally, for example from 12 to 13,
 * without reloading the user. Then the superclass success handling runs. Closing the wait dialog
 * closes both the superclass's dialog and the request's.
 */
package com.melleno.lorbeto.android;

import android.content.Context;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.yamarket.api.SocialRequest;
import lorbeto.yamarket.command.ToastResultListener;

class FollowCallback extends ToastResultListener
{
	final DrViewUserInfoActivity activity;
	private final SocialRequest request;

	FollowCallback(DrViewUserInfoActivity activity,
			Context paramContext, SocialRequest request)
	{
		super(paramContext);
		this.activity = activity;
		this.request = request;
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
	      System.out.println("已关注。。。。。。。。。。。。。");
	      this.activity.updateFollowState(true);
	      this.activity.userInfo.setFansNum(1 + this.activity.userInfo.getFansNum());
	      this.activity.fanCount.setText(String.valueOf(this.activity.userInfo.getFansNum()));
	      super.onSuccess(requestData, str, jsonObject);
	}
}
